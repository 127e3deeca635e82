/*
 * Picasso request handler for MediaStore content URIs. It serves a system thumbnail when the
 * request has a target size, and otherwise falls back to the content stream. getThumbnailKind maps
 * the target size to the smallest fitting thumbnail kind, and getExifOrientation reads the stored
 * rotation that every result carries. Sized video requests always try a thumbnail, even at full
 * size.
 */
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

import okio.Okio;

class MediaStoreRequestHandler extends ContentStreamRequestHandler {
  /** Represents size of MediaStore image */
  enum ThumbnailKind {
    MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
    MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
    /**
     * The -1 bounds are never compared, so FULL is chosen only when neither smaller kind fits.
     */
    FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

    final int width;
    final int height;
    final int androidKind;

    ThumbnailKind(int kind, int width, int height) {
      this.androidKind = kind;
      this.width = width;
      this.height = height;
    }
  }

  /**
   * One-column projection, so the orientation is read at column index 0.
   */
  private static final String[] ORIENTATION_COLUMNS =
      new String[] {MediaStore.Images.ImageColumns.ORIENTATION};

  MediaStoreRequestHandler(Context context) {
    super(context);
  }

  /**
   * Returns the ORIENTATION value of the first row, or 0 when the cursor is null or empty or the
   * query throws.
   */
  static int getExifOrientation(ContentResolver contentResolver, Uri uri) {
    Cursor cursor = null;
    try {
      cursor = contentResolver.query(uri, ORIENTATION_COLUMNS, null, null, null);
      if (cursor == null || !cursor.moveToFirst()) {
        return 0;
      }
      return cursor.getInt(0);
    } catch (RuntimeException ignored) {
      // On query failure, assume no rotation.
      return 0;
    } finally {
      // Runs on every path, including the early returns, so the cursor is always closed.
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /** Picks the smallest thumbnail size that fits the target size. */
  static ThumbnailKind getThumbnailKind(int targetWidth, int targetHeight) {
    // Both sides must fit: 100x50 fails MICRO because 100 > 96, fits MINI because 100 <= 512 and
    // 50 <= 384; 600x300 falls through to FULL.
    if (targetWidth <= ThumbnailKind.MICRO.width && targetHeight <= ThumbnailKind.MICRO.height) {
      return ThumbnailKind.MICRO;
    }

    if (targetWidth <= ThumbnailKind.MINI.width && targetHeight <= ThumbnailKind.MINI.height) {
      return ThumbnailKind.MINI;
    }

    return ThumbnailKind.FULL;
  }

  @Override
  public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    // Only content URIs under the media authority match.
    return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
        && MediaStore.AUTHORITY.equals(uri.getAuthority());
  }

  @Override
  public Result load(Request data, int networkPolicy)
      throws FileNotFoundException {
    ContentResolver contentResolver = context.getContentResolver();
    int exifOrientation = getExifOrientation(contentResolver, data.uri);
    String mimeType = contentResolver.getType(data.uri);
    // A null MIME type counts as not a video.
    boolean isVideo = mimeType != null && mimeType.startsWith("video/");

    if (data.hasSize()) {
      ThumbnailKind targetSize = getThumbnailKind(data.targetWidth, data.targetHeight);
      // Images that need full size skip thumbnails and stream the original.
      if (!isVideo && targetSize == ThumbnailKind.FULL) {
        return new Result(null, Okio.source(getInputStream(data)), Picasso.LoadedFrom.DISK, exifOrientation);
      }

      // Requires the last path segment of the URI to be the numeric row id.
      long id = ContentUris.parseId(data.uri);
      BitmapFactory.Options options = createBitmapOptions(data);
      options.inJustDecodeBounds = true;
      // The thumbnail kind's dimensions stand as the source size, so sampling is computed against
      // the thumbnail rather than the original.
      calculateInSampleSize(data.targetWidth, data.targetHeight, targetSize.width, targetSize.height, options,
          data);

      Bitmap bitmap;
      if (isVideo) {
        // Video thumbnails use the mini kind in place of the full size.
        final int kind = (targetSize == ThumbnailKind.FULL) ? MediaStore.Images.Thumbnails.MINI_KIND : targetSize.androidKind;
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, kind, options);
      } else {
        bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, targetSize.androidKind, options);
      }
      // A null bitmap (no thumbnail) falls through to streaming the content.
      if (bitmap != null) {
        return new Result(bitmap, null, Picasso.LoadedFrom.DISK, exifOrientation);
      }
    }

    // Reached for requests without a size and for sized requests that got no thumbnail.
    return new Result(null, Okio.source(getInputStream(data)), Picasso.LoadedFrom.DISK, exifOrientation);
  }
}
