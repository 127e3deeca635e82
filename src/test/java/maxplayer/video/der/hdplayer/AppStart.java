/*
 * Starts MainActivity under Robolectric and reports what its first screen shows. The test loads
 * the video folder into the media store through MediaFixture before building the activity, so the
 * media are in place when it starts. It then idles the main looper and prints the toolbar title.
 * Next it prints each folder row's texts, collected by a recursive walk of the row's views. Last,
 * it draws the decor view into a bitmap and writes it out as a PNG.
 */
package maxplayer.video.der.hdplayer;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import maxplayer.video.der.hdplayer.Activities.MainActivity;

/**
 * Starts the app: MainActivity under Robolectric, with the videos of the folder named by -Dvideos
 * in the media store. Prints the toolbar title and the rows on screen, and writes a PNG of the
 * screen to -Dscreenshot (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // getAbsoluteFile resolves the relative default against the working directory.
        File videos = new File(System.getProperty("videos", "src/test/resources/videos")).getAbsoluteFile();
        MediaFixture.install(RuntimeEnvironment.getApplication(), videos);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs 100 ms of main-looper time, so posted loading and layout have happened before any
        // view is read.
        MediaFixture.idle();

        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ViewGroup rows = activity.findViewById(R.id.rv_folders);
        // getChildCount counts only the rows currently attached, so rows scrolled off screen are
        // not printed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(rows.getChildAt(i), row);
            System.out.println("Row " + (i + 1) + ":" + row);
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in NATIVE graphics mode.
        screen.draw(new android.graphics.Canvas(bitmap));
        // The parent folder must already exist, or FileOutputStream throws FileNotFoundException.
        File png = new File(System.getProperty("screenshot", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }

    /**
     * Walks depth first and appends every TextView's text after two spaces, in view order; leaf
     * views of other kinds add nothing.
     */
    private static void texts(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append("  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
