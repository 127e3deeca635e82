// Stand-in for the device's media provider (authority "media"), for runs here only: the start and the
// tests register it in Robolectric; the app never does. One SQLite table holds all media rows.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "files";
    /** Odd codes are folders of rows, even codes single rows; 1-2 videos, 3-4 images. */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only video and image items are matched, under any volume name, whereas the platform
        // provider also serves audio and other URIs.
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media", 1);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media/#", 2);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media", 3);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media/#", 4);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The table holds only these columns, so a projection naming another MediaStore
                // column, such as bucket_display_name, fails here, whereas the platform provider
                // answers it.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type INTEGER,"
                        + " _data TEXT, _display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER,"
                        + " date_modified INTEGER, mime_type TEXT, duration INTEGER, width INTEGER, height INTEGER,"
                        + " resolution TEXT, orientation INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The code of a known uri. */
    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** The media type column value of a code. */
    private static int mediaType(int code) {
        return code <= 2 ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    /** The caller's selection limited to the uri's media type and id; fills args. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        int code = match(uri);
        StringBuilder sql = new StringBuilder("media_type=?");
        args.add(String.valueOf(mediaType(code)));
        if (code % 2 == 0) {
            sql.append(" AND _id=?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null) {
            sql.append(" AND (").append(selection).append(')');
            if (selectionArgs != null) {
                Collections.addAll(args, selectionArgs);
            }
        }
        return sql.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String sql = where(uri, selection, selectionArgs, args);
        return helper.getReadableDatabase().query(TABLE, projection, sql, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        if (code % 2 == 1) {
            return code == 1 ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.dir/image";
        }
        try (Cursor cursor = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        if (code % 2 == 0) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put("media_type", mediaType(code));
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String sql = where(uri, selection, selectionArgs, args);
        return helper.getWritableDatabase().delete(TABLE, sql, args.toArray(new String[0]));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String sql = where(uri, selection, selectionArgs, args);
        return helper.getWritableDatabase().update(TABLE, values, sql, args.toArray(new String[0]));
    }

    /** Opens the row's file read-only. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file always opens read-only, whereas the platform provider
        // also opens media files for writing.
        try (Cursor cursor = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Adds a video row for each video file in the folder and its subfolders, through the content
     * resolver (so the provider must be registered); returns the number of rows added.
     */
    public static int addFolder(Context context, File dir) {
        // Stands in for the device's media scanner: it walks subfolders in name order, keeps only
        // files whose extension maps to a video MIME type, and reads duration and size only from
        // MP4 headers.
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        Arrays.sort(files);
        int added = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                added += addFolder(context, file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = dot < 0 ? null : MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (mime == null || !mime.startsWith("video/")) {
                continue;
            }
            Mp4Header header = Mp4Header.read(file);
            long seconds = file.lastModified() / 1000;
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.substring(0, dot));
            row.put("_size", file.length());
            row.put("date_added", seconds);
            row.put("date_modified", seconds);
            row.put("mime_type", mime);
            row.put("duration", header.duration);
            row.put("width", header.width);
            row.put("height", header.height);
            row.put("resolution", header.width + "x" + header.height);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
            added++;
        }
        return added;
    }
}
