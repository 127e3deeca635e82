package maxplayer.video.der.hdplayer;

import android.app.Application;
import android.net.Uri;

import com.android.providers.media.MediaProvider;
import com.android.providers.media.Mp4Header;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts video files into the media-store stand-in and Robolectric's MediaPlayer, as a device's
 * media scanner would, and writes small MP4 files for the tests.
 */
public final class MediaFixture {

    /**
     * Registers the media store, grants storage access and adds every video under the folder.
     */
    public static void install(Application app, File folder) {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        MediaProvider.addFolder(app, folder);
        registerPlayer(app, folder);
    }

    private static void registerPlayer(Application app, File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                registerPlayer(app, child);
            }
            return;
        }
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) Mp4Header.read(file).duration, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), info);
    }

    /**
     * Writes an MP4 header (ftyp, moov with mvhd and one video tkhd) followed by padding up to size.
     */
    public static File writeMp4(File file, int durationMs, int width, int height, int size) throws IOException {
        file.getParentFile().mkdirs();
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(tkhd);
        t.write(new byte[76]);
        t.writeInt(width << 16);
        t.writeInt(height << 16);
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.write(new byte[12]);
        m.writeInt(1000);
        m.writeInt(durationMs);
        m.write(new byte[80]);
        byte[] trak = box("trak", box("tkhd", tkhd.toByteArray()));
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        moov.write(box("mvhd", mvhd.toByteArray()));
        moov.write(trak);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(box("ftyp", "isom\0\0\2\0isom".getBytes("ISO-8859-1")));
        out.write(box("moov", moov.toByteArray()));
        out.write(box("free", new byte[Math.max(0, size - out.size() - 8)]));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.toByteArray());
        }
        return file;
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length + 8);
        d.writeBytes(type);
        d.write(body);
        return out.toByteArray();
    }

    /**
     * Runs the main looper for a moment, so posted work and the next frames have happened.
     */
    public static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
