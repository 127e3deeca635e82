package maxplayer.video.der.hdplayer.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a video file into its media-store URI and back.
 */
public class MediaUtils {

    /**
     * The content URI of the file's media-store row, or a file URI when it has none.
     */
    public static Uri getUriForFile(Context context, File file) {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(videos, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(videos, cursor.getLong(0));
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a content or file URI, or null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
