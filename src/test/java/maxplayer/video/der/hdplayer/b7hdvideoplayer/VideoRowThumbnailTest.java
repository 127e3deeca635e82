/*
 * Checks what the video list's thumbnails show. A file that decodes as an image ends up at its own
 * 40x30 size, while a header-only MP4 keeps the placeholder. The test registers both files in
 * folder v and opens MainActivity. It then clicks the first folder row so rv_videos shows that
 * folder's videos. Last, it polls until the still's thumbnail has been replaced.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import maxplayer.video.der.hdplayer.Activities.MainActivity;
import maxplayer.video.der.hdplayer.MediaFixture;
import maxplayer.video.der.hdplayer.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRowThumbnailTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    MainActivity activity;

    /**
     * Returns the thumbnail bitmap of the laid-out row whose title equals the given one, or null
     * if no such row is attached. The cast throws if the drawable is not a BitmapDrawable.
     */
    Bitmap thumb(String title) {
        ViewGroup rows = activity.findViewById(R.id.rv_videos);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString()))
                return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_video_thumb)).getDrawable()).getBitmap();
        }
        return null;
    }

    @Test
    public void aRowShowsThePlaceholderThenWhatTheLoaderDecodes() throws Exception {
        // The file holds only MP4 boxes and padding, so it has no frame to decode.
        MediaFixture.writeMp4(new File(temp.getRoot(), "v/clip.mp4"), 5000, 640, 360, 1024);
        // A "video" whose file is an image, so the loader has something to decode.
        try (FileOutputStream out = new FileOutputStream(new File(temp.getRoot(), "v/still.mp4"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaFixture.install(RuntimeEnvironment.getApplication(), temp.getRoot());
        activity = Robolectric.setupActivity(MainActivity.class);
        // Lets the folder list load before its first row is clicked.
        MediaFixture.idle();
        ((ViewGroup) activity.findViewById(R.id.rv_folders)).getChildAt(0).findViewById(R.id.folder_item_layout).performClick();
        MediaFixture.idle();
        // Sleeps between idles because the decode finishes outside the main looper. It tries at
        // most 500 times, 10 ms apart, and thumb returning null would throw here.
        for (int i = 0; i < 500 && thumb("still").getWidth() != 40; i++) {
            Thread.sleep(10);
            MediaFixture.idle();
        }
        // A height of 30 shows the decoded image is in place, not the placeholder.
        assertEquals(30, thumb("still").getHeight());
        assertEquals(48, thumb("clip").getWidth()); // the placeholder stays where nothing decodes
    }
}
