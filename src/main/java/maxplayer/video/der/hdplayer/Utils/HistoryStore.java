package maxplayer.video.der.hdplayer.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ads.model.VideoItem;
import app.common.logging.Logger;

/**
 * The videos played before, newest first, kept in a file of the app's own storage.
 */
public class HistoryStore {
    private static final String FILE_NAME = "history";

    /**
     * Returns null when nothing has been stored, or when the stored list cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static List<VideoItem> loadHistory(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<VideoItem>) in.readObject();
        } catch (Exception e) {
            Logger.error("HistoryStore", "loadHistory", e);
            return null;
        }
    }

    /**
     * Puts the video first; an earlier entry for the same path is dropped.
     */
    public static void add(Context context, VideoItem video) {
        List<VideoItem> history = loadHistory(context);
        if (history == null) {
            history = new ArrayList<>();
        }
        history.removeIf(item -> item.getPath().equals(video.getPath()));
        history.add(0, video);
        save(context, history);
    }

    public static void removeFromHistory(Context context, long videoId) {
        List<VideoItem> history = loadHistory(context);
        if (history != null && history.removeIf(item -> item.getId() == videoId)) {
            save(context, history);
        }
    }

    private static void save(Context context, List<VideoItem> history) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(history));
        } catch (Exception e) {
            Logger.error("HistoryStore", "save", e);
        }
    }
}
