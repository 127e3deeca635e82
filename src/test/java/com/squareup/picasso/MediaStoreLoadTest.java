/*
 * Checks that Picasso loads an image through a media-store content URI and turns it by the
 * orientation stored in its row. image writes a blank PNG into the temp folder and registers it.
 * load hands the URI to an ImageView and pumps the main looper until a drawable arrives. The test
 * then compares widths and heights.
 */
package com.squareup.picasso;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import maxplayer.video.der.hdplayer.MediaFixture;

import static org.junit.Assert.assertEquals;

/**
 * Native graphics mode lets Bitmap.compress write a real PNG, which Picasso then decodes at its
 * true size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaStoreLoadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();

    /** A w x h PNG in the media store, its row turned by the given degrees. */
    Uri image(String name, int w, int h, int orientation) throws Exception {
        File f = temp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The pixels are blank; only the dimensions are checked.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, f.getPath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The orientation column is the only value that differs between the two rows the test
        // inserts.
        row.put(MediaStore.Images.Media.ORIENTATION, orientation);
        // Returns the content URI of the new row, which load then hands to Picasso.
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * round so a bitmap decoded off the main thread can reach the view; if none arrives,
     * getDrawable stays null and the return line throws, failing the test.
     */
    Bitmap load(Uri uri) throws Exception {
        ImageView view = new ImageView(app);
        Picasso.get().load(uri).into(view);
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aMediaStoreImageReachesTheViewTurnedAsItsRowSays() throws Exception {
        // Runs before any insert, since the rows go through the application's content resolver.
        MediaFixture.install(app, temp.getRoot());
        Bitmap plain = load(image("plain.png", 40, 30, 0));
        assertEquals(40, plain.getWidth());
        assertEquals(30, plain.getHeight());
        // A 90 degree turn swaps the sides, so the 40x30 image arrives as 30x40.
        Bitmap turned = load(image("turned.png", 40, 30, 90));
        assertEquals(30, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }
}
