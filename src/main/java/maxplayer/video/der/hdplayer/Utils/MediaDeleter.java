/*
 * Every query goes to the external video table. getAllVideos turns each row into a VideoItem, and
 * the folder lookup and both delete methods filter that full list in memory rather than passing a
 * selection to the query. Each deletion removes the file on disk first and then the row matched by
 * id.
 */
package maxplayer.video.der.hdplayer.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.model.VideoItem;

/**
 * Reads the videos of the media store and deletes them, files and rows together.
 */
public class MediaDeleter {
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private final ContentResolver resolver;

    public MediaDeleter(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Every video, ordered by path, so the videos of one folder stand together.
     */
    public ArrayList<VideoItem> getAllVideos() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE};
        // Sorted by the file path column. A null cursor leaves the list empty, and
        // try-with-resources skips closing it.
        try (Cursor cursor = resolver.query(VIDEOS, projection, null, null, MediaStore.Video.Media.DATA)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // Column indexes follow the projection order above: 0 id, 1 title, 2 display name,
                // 3 path, 4 date added, 5 MIME type, 6 resolution, 7 duration, 8 size. Reordering
                // the projection means changing these indexes too.
                videos.add(new VideoItem(id, cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        ContentUris.withAppendedId(VIDEOS, id).toString(), cursor.getLong(4),
                        cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getLong(8)));
            }
        }
        return videos;
    }

    /**
     * The videos directly inside the folder, not those of its sub-folders.
     */
    public ArrayList<VideoItem> getVideosInFolder(String path) {
        ArrayList<VideoItem> videos = getAllVideos();
        // The parent must equal the path exactly: for "/sdcard/Movies", a video in
        // "/sdcard/Movies/Clips" is dropped, and so is every video when the argument ends in a
        // slash.
        videos.removeIf(video -> !new File(video.getPath()).getParent().equals(path));
        return videos;
    }

    public void deleteVideos(List<Long> ids) {
        for (VideoItem video : getAllVideos()) {
            // Ids that no longer exist in the store are skipped, and duplicate ids delete the
            // video only once.
            if (ids.contains(video.getId())) {
                delete(video);
            }
        }
    }

    public void deletePaths(List<String> folderPaths) {
        for (String path : folderPaths) {
            // Each folder path runs a full query of the store again.
            for (VideoItem video : getVideosInFolder(path)) {
                delete(video);
            }
        }
    }

    private void delete(VideoItem video) {
        new File(video.getPath()).delete();
        resolver.delete(VIDEOS, MediaStore.Video.Media._ID + "=?", new String[]{String.valueOf(video.getId())});
    }
}
