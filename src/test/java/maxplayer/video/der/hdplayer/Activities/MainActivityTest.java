/*
 * Launches MainActivity on three generated videos in two folders, then checks the toolbar title
 * and the folder rows it shows. rowText flattens a row into the texts of its TextViews, and
 * MainScreenTest reuses it for rows and dialogs.
 */
package maxplayer.video.der.hdplayer.Activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import maxplayer.video.der.hdplayer.MediaFixture;
import maxplayer.video.der.hdplayer.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void startsWithTheFoldersOfTheVideos() throws Exception {
        File root = temp.getRoot();
        // writeMp4 takes the file, duration in ms, width, height and size in bytes; as the rows
        // elsewhere show, 65000 ms reads 01:05 and 2048 bytes reads 2.0 KB.
        MediaFixture.writeMp4(new File(root, "Movies/a.mp4"), 65000, 640, 360, 2048);
        MediaFixture.writeMp4(new File(root, "Movies/b.mp4"), 5000, 640, 360, 1024);
        MediaFixture.writeMp4(new File(root, "Camera/c.mp4"), 3725000, 1920, 1080, 1536);
        MediaFixture.install(RuntimeEnvironment.getApplication(), root);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Lets the folder scan finish before the rows are read.
        MediaFixture.idle();

        assertEquals("HD Video Player", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ViewGroup folders = activity.findViewById(R.id.rv_folders);
        assertEquals(2, folders.getChildCount());
        // Camera holds c.mp4 alone, 1536 bytes shown as 1.5 KB, and its count uses the singular
        // "Video".
        assertEquals("Camera 1 Video 1.5 KB", rowText(folders.getChildAt(0)));
        // Movies adds 2048 + 1024 = 3072 bytes, shown as 3.0 KB.
        assertEquals("Movies 2 Videos 3.0 KB", rowText(folders.getChildAt(1)));
    }

    /**
     * Texts are joined depth-first with a space after each, and the last space is trimmed, so a
     * row reads "Movies 2 Videos 3.0 KB".
     */
    static String rowText(View row) {
        StringBuilder text = new StringBuilder();
        collect(row, text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        // Checked before ViewGroup; Buttons are TextViews, so a dialog's "OK" is included, and
        // views that are neither add nothing.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
