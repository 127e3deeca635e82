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

/**
 * Serves MediaStore content URIs, using a stored thumbnail when the request is resized and
 * streaming the original otherwise.
 */
class x extends n {
  /** Represents size of MediaStore image */
  enum a_2 {
    MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
    MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
    /**
     * The -1 bounds are never compared; FULL is only returned when a target exceeds MINI.
     */
    FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

    // width
    final int f;
    // height
    final int g;
    // thumbnail kind
    final int e;

    private a_2(int kind, int width, int height) {
      this.e = kind;
      this.f = width;
      this.g = height;
    }
  }

  private static final String[] b =
      new String[] {MediaStore.Images.ImageColumns.ORIENTATION};

  x(Context context) {
    super(context);
  }

  /**
   * Returns the first row's orientation column, or 0 when the cursor is null, empty or the query
   * throws; the cursor is always closed.
   */
  static int a(ContentResolver contentResolver, Uri uri) {
    Cursor cursor = null;
    try {
      cursor = contentResolver.query(uri, b, null, null, null);
      if (cursor == null || !cursor.moveToFirst()) {
        return 0;
      }
      return cursor.getInt(0);
    } catch (RuntimeException ignored) {
      // On query failure, assume no rotation.
      return 0;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /** Picks the smallest thumbnail size that fits the target size. */
  static a_2 a(int targetWidth, int targetHeight) {
    // Example: a 100x80 target exceeds MICRO's width of 96 but fits MINI's 512x384, so MINI; a
    // 600x300 target returns FULL.
    if (targetWidth <= a_2.MICRO.f && targetHeight <= a_2.MICRO.g) {
      return a_2.MICRO;
    }

    if (targetWidth <= a_2.MINI.f && targetHeight <= a_2.MINI.g) {
      return a_2.MINI;
    }

    return a_2.FULL;
  }

  @Override
  public boolean a(J data) {
    Uri uri = data.e;
    return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
        && MediaStore.AUTHORITY.equals(uri.getAuthority());
  }

  @Override
  public L.a_2 a(J data, int networkPolicy)
      throws FileNotFoundException {
    ContentResolver contentResolver = a.getContentResolver();
    int exifOrientation = a(contentResolver, data.e);
    String mimeType = contentResolver.getType(data.e);
    boolean isVideo = mimeType != null && mimeType.startsWith("video/");

    if (data.c()) {
      a_2 targetSize = a(data.i, data.j);
      // Full-size images stream the original. Videos still take the thumbnail path, because their
      // stream is not an image.
      if (!isVideo && targetSize == a_2.FULL) {
        return new L.a_2(null, f.u.a(c(data)), D.d_2.DISK, exifOrientation);
      }

      // parseId throws NumberFormatException when the last path segment is not a number.
      long id = ContentUris.parseId(data.e);
      BitmapFactory.Options options = L.b(data);
      options.inJustDecodeBounds = true;
      L.a(data.i, data.j, targetSize.f, targetSize.g, options,
          data);

      Bitmap bitmap;
      if (isVideo) {
        // Video thumbnails use the mini kind in place of the full size.
        final int kind = (targetSize == a_2.FULL) ? MediaStore.Images.Thumbnails.MINI_KIND : targetSize.e;
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, kind, options);
      } else {
        bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, targetSize.e, options);
      }
      // A null thumbnail falls through to streaming the original.
      if (bitmap != null) {
        return new L.a_2(bitmap, null, D.d_2.DISK, exifOrientation);
      }
    }

    return new L.a_2(null, f.u.a(c(data)), D.d_2.DISK, exifOrientation);
  }
}
