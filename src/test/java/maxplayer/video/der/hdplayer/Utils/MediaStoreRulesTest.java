/*
 * Checks three utilities against a real file tree. HistoryStore's saved history, MediaDeleter's
 * folder queries and deletes, and MediaUtils' mapping between files and URIs are each tested.
 * install writes four small MP4s under a temporary root, in folders M, M/Sub and N, and registers
 * them in the media store. Each test then compares titles joined by titles().
 */
package maxplayer.video.der.hdplayer.Utils;

import android.app.Application;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads.model.VideoItem;
import maxplayer.video.der.hdplayer.MediaFixture;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreRulesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();

    /**
     * The path fills all three string slots after the id, so the title reads as the path: item(1,
     * "a") shows as "a".
     */
    static VideoItem item(long id, String path) {
        return new VideoItem(id, path, path, path, null, 0, null, null, null, 0);
    }

    /**
     * Each title is followed by '|', so [a, b] gives "a|b|" and an empty list gives "".
     */
    static String titles(List<VideoItem> videos) {
        StringBuilder s = new StringBuilder();
        for (VideoItem v : videos) s.append(v.getTitle()).append('|');
        return s.toString();
    }

    File install() throws Exception {
        File root = temp.getRoot();
        // Every file is 1000 ms, 320x240 and padded to 600 bytes; c sits one level below M.
        for (String name : new String[]{"M/a.mp4", "M/b.mp4", "M/Sub/c.mp4", "N/d.mp4"}) {
            MediaFixture.writeMp4(new File(root, name), 1000, 320, 240, 600);
        }
        // Registration comes after writing, so every file exists when the folder is added.
        MediaFixture.install(app, root);
        return root;
    }

    @Test
    public void historyKeepsNewestFirstOncePerPathAndDropsById() throws Exception {
        // With no history saved yet the result is null, not an empty list.
        assertNull(HistoryStore.loadHistory(app));
        HistoryStore.add(app, item(1, "a"));
        HistoryStore.add(app, item(2, "b"));
        // Adding path "a" again under id 3 moves it to the front and drops the older entry, so the
        // list is "a|b|", not "a|b|a|".
        HistoryStore.add(app, item(3, "a"));
        assertEquals("a|b|", titles(HistoryStore.loadHistory(app)));
        HistoryStore.removeFromHistory(app, 2);
        // An id that matches nothing leaves the history as it was.
        HistoryStore.removeFromHistory(app, 9);
        assertEquals("a|", titles(HistoryStore.loadHistory(app)));
        // Overwriting the "history" file with bytes that don't parse makes loadHistory return
        // null; the next add then starts a new list holding only d.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "history"))) {
            out.write("junk".getBytes());
        }
        assertNull(HistoryStore.loadHistory(app));
        HistoryStore.add(app, item(4, "d"));
        assertEquals("d|", titles(HistoryStore.loadHistory(app)));
    }

    @Test
    public void deletesByIdAndByFolderLeaveOtherVideos() throws Exception {
        File root = install();
        MediaDeleter deleter = new MediaDeleter(app);
        // Only files directly in M are listed; Sub/c.mp4 is left out.
        assertEquals("a|b|", titles(deleter.getVideosInFolder(new File(root, "M").getPath())));
        // Index 2 is b, in the order c, a, b, d that the next assertion implies once b is gone.
        long b = deleter.getAllVideos().get(2).getId();
        // The unknown id 999 is skipped without failing the call.
        deleter.deleteVideos(Arrays.asList(b, 999L));
        assertFalse(new File(root, "M/b.mp4").exists());
        assertEquals("c|a|d|", titles(deleter.getAllVideos()));
        // Deleting folder M removes its own video a but keeps M/Sub/c.mp4, as the checks below
        // show.
        deleter.deletePaths(Collections.singletonList(new File(root, "M").getPath()));
        assertEquals("c|d|", titles(deleter.getAllVideos()));
        assertFalse(new File(root, "M/a.mp4").exists());
        assertTrue(new File(root, "M/Sub/c.mp4").exists());
    }

    @Test
    public void fileAndMediaUriMapBothWays() throws Exception {
        File a = new File(install(), "M/a.mp4");
        // A registered file maps to a content URI, and that URI maps back to the same path.
        Uri uri = MediaUtils.getUriForFile(app, a);
        assertEquals("content", uri.getScheme());
        assertEquals(a.getPath(), MediaUtils.getPathFromUri(app, uri));
        // x.mp4 is never written or registered, so it maps to a file URI in both directions.
        File other = new File(temp.getRoot(), "x.mp4");
        assertEquals(Uri.fromFile(other), MediaUtils.getUriForFile(app, other));
        assertEquals(other.getPath(), MediaUtils.getPathFromUri(app, Uri.fromFile(other)));
        // A content URI whose id 999 matches no video gives null.
        assertNull(MediaUtils.getPathFromUri(app, android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 999)));
    }
}
