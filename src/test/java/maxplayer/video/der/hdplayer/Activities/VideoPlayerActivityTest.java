/*
 * Drives VideoPlayerActivity with Robolectric's MediaPlayer shadow over three 640x360 videos in
 * one folder: a (65 s), b (125 s) and c (30 s). open builds the same video_info bundle the main
 * screen sends, a list and an index, plus an optional start offset. It then fires the surface
 * callbacks and idles so the player prepares and starts. touch and drag send raw pointer events,
 * and the tests read controls, surface sizes, audio volume and window brightness.
 */
package maxplayer.video.der.hdplayer.Activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.ads.AdManager;
import maxplayer.video.der.hdplayer.MediaFixture;
import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.HistoryStore;
import maxplayer.video.der.hdplayer.Utils.MediaDeleter;
import maxplayer.video.der.hdplayer.Utils.PlaybackState;
import maxplayer.video.der.hdplayer.floating.FloatWindowService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoPlayerActivity a;

    /**
     * Each test gets fresh files and a fresh fixture; getAllVideos returns them in a, b, c order,
     * which open(1) showing "b" relies on.
     */
    @Before
    public void videos() throws Exception {
        File root = temp.getRoot();
        MediaFixture.writeMp4(new File(root, "v/a.mp4"), 65000, 640, 360, 1024);
        MediaFixture.writeMp4(new File(root, "v/b.mp4"), 125000, 640, 360, 1024);
        MediaFixture.writeMp4(new File(root, "v/c.mp4"), 30000, 640, 360, 1024);
        MediaFixture.install(app, root);
        // A device's player reports the video's size, and duration 0 before it has a source.
        ShadowMediaPlayer.setCreateListener((p, s) -> {
            ReflectionHelpers.setField(s, "videoWidth", 640);
            ReflectionHelpers.setField(s, "videoHeight", 360);
            // MediaInfo(0, 0) gives a zero duration and no preparation delay.
            ReflectionHelpers.setField(s, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0));
        });
    }

    private void open(int index) {
        open(index, 0);
    }

    /**
     * The offset goes into "video_seek", in milliseconds.
     */
    private void open(int index, long seek) {
        Bundle info = new Bundle();
        info.putInt("video_index", index);
        info.putSerializable("video_list", new MediaDeleter(app).getAllVideos());
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra("video_info", info).putExtra("video_seek", seek);
        // setup() takes the activity through create, start and resume.
        a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The fake surface holder never creates a surface itself, so the test calls surfaceCreated
        // on each registered callback, iterating a copy in case a callback changes the list.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(a.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Idling lets the player prepare and start.
        MediaFixture.idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        MediaFixture.idle();
    }

    /**
     * xy holds x, y pairs, one per pointer, with pointer ids 0, 1 and so on.
     */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Dispatched through the activity rather than a single view, as a finger on the screen
        // would be.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0));
    }

    /**
     * No up is sent, so tests can check the mid-gesture state and then lift the finger themselves.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
    }

    /**
     * 0 while the top bar shows, and minus its height once it has slid away.
     */
    private float top() {
        return a.findViewById(R.id.layout_top).getTranslationY();
    }

    private int[] size() {
        return new int[]{a.surfaceView.getLayoutParams().width, a.surfaceView.getLayoutParams().height};
    }

    @Test
    public void opensPlaysAndHidesTheControls() {
        open(1);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        // b's 125000 ms shows as 02:05 in total, starting from 00:00.
        assertEquals("b", text(R.id.top_title));
        assertEquals("00:00", text(R.id.bottom_time_current));
        assertEquals("02:05", text(R.id.bottom_time));
        assertEquals(0, top(), 0);
        // After 6 s without a touch the controls hide, moving the top bar up by its height.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(-a.findViewById(R.id.layout_top).getHeight(), top(), 0);
        // A tap brings them back within a second.
        touch(MotionEvent.ACTION_DOWN, 160, 300);
        touch(MotionEvent.ACTION_UP, 160, 300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, top(), 0);
        ShadowAudioManager audio = shadowOf((AudioManager) a.getSystemService(Context.AUDIO_SERVICE));
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        // Losing audio focus must abandon focus with the same listener.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertSame(focus, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void playPauseSeekBarAndPlaylist() {
        open(1);
        // The pause button toggles playback each time.
        click(R.id.bottom_pause);
        assertFalse(a.mediaPlayer.isPlaying());
        click(R.id.bottom_pause);
        assertTrue(a.mediaPlayer.isPlaying());
        View bar = a.findViewById(R.id.bottom_seekbar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        // Dragging the seek bar from a quarter to half its width should leave progress strictly
        // between 400 and 600.
        touch(MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() / 4f, y);
        touch(MotionEvent.ACTION_MOVE, at[0] + bar.getWidth() / 2f, y);
        touch(MotionEvent.ACTION_UP, at[0] + bar.getWidth() / 2f, y);
        MediaFixture.idle();
        int progress = ((SeekBar) bar).getProgress();
        assertTrue(progress > 400 && progress < 600);
        // Progress counts out of 1000, so 500 means 500 × 125000 / 1000 = 62500 ms, within 150 ms.
        assertEquals(progress * 125000 / 1000, a.getCurrentPosition(), 150);
        // Next moves to c and plays; previous returns to b.
        click(R.id.bottom_next);
        assertEquals("c", text(R.id.top_title));
        assertTrue(a.mediaPlayer.isPlaying());
        click(R.id.bottom_previous);
        assertEquals("b", text(R.id.top_title));
        // History lists the newest first: b, played again last, then c.
        assertEquals("b", HistoryStore.loadHistory(a).get(0).getTitle());
        assertEquals("c", HistoryStore.loadHistory(a).get(1).getTitle());
    }

    @Test
    public void scaleButtonAndPinchZoom() {
        open(0);
        String[] modes = {"Stretch", "100%", "Fit Screen", "Crop"};
        // Each click cycles the mode in the 320x470 window: Stretch fills it, 100% is the native
        // 640x360, Fit Screen scales by 320/640 to 320x180, and Crop scales by 470/360 to 836x470.
        int[][] sizes = {{320, 470}, {640, 360}, {320, 180}, {836, 470}};
        for (int i = 0; i < 4; i++) {
            click(R.id.bottom_fullscreen);
            assertEquals(modes[i], text(R.id.tv_info));
            assertArrayEquals(sizes[i], size());
        }
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // A second finger lands 100 px from the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | 0x100, 100, 200, 200, 200);
        // Spreading the fingers to 160 px grows the Crop size by about 2%, from 836x470 to
        // 852x479, shown as 102%.
        touch(MotionEvent.ACTION_MOVE, 100, 200, 260, 200);
        assertEquals("102%", text(R.id.tv_info));
        assertArrayEquals(new int[]{852, 479}, size());
        // Back at 100 px the zoom returns to 100%.
        touch(MotionEvent.ACTION_MOVE, 100, 200, 200, 200);
        assertEquals("100%", text(R.id.tv_info));
        // The zoom label hides a second later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.findViewById(R.id.tv_info).getVisibility());
    }

    @Test
    public void dragsSeekAndSetVolumeAndBrightness() {
        open(1);
        int start = a.getCurrentPosition();
        // A 150 px drag to the right seeks 37500 ms ahead, 250 ms per pixel.
        drag(50, 300, 200, 300);
        MediaFixture.idle();
        assertEquals(start + 37500, a.getCurrentPosition());
        // Lifting the finger resumes playback.
        touch(MotionEvent.ACTION_UP, 200, 300);
        assertTrue(a.mediaPlayer.isPlaying());
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // On the right side, a 150 px upward drag raises the volume from 5 to 14 steps; 14 of 15
        // is shown as 93%.
        drag(250, 300, 250, 150);
        assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume 93%", text(R.id.tv_volume_brightness));
        touch(MotionEvent.ACTION_UP, 250, 150);
        // On the left side, this drag sets the window brightness to 0.5, shown as 50%.
        drag(50, 100, 50, 217.5f);
        assertEquals(0.5f, a.getWindow().getAttributes().screenBrightness, 0);
        assertEquals("Brightness 50%", text(R.id.tv_volume_brightness));
        touch(MotionEvent.ACTION_UP, 50, 217.5f);
        // Lifting hides the volume and brightness panel.
        assertEquals(View.GONE, a.findViewById(R.id.layout_center).getVisibility());
    }

    @Test
    public void seekVolumeAndBrightnessStayInRange() {
        open(0);
        // Seeking 290 px back from near the start stops at 0.
        drag(300, 300, 10, 300);
        MediaFixture.idle();
        assertEquals(0, a.getCurrentPosition());
        touch(MotionEvent.ACTION_UP, 10, 300);
        // 300 px forward would pass a's 65000 ms, so the seek stops at its end.
        drag(10, 300, 310, 300);
        MediaFixture.idle();
        assertEquals(65000, a.getCurrentPosition());
        assertEquals("01:05 / 01:05", text(R.id.tv_info));
        touch(MotionEvent.ACTION_UP, 310, 300);
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        String[] expected = {"Volume 100%", "Volume 0%", "Brightness 0%", "Brightness 100%"};
        // Each long drag runs past the range, volume up then down on the right and brightness down
        // then up on the left, so the labels stop at 0% and 100%.
        float[][] drags = {{250, 380, 250, 50}, {250, 50, 250, 380}, {50, 50, 50, 380}, {50, 380, 50, 50}};
        for (int i = 0; i < 4; i++) {
            drag(drags[i][0], drags[i][1], drags[i][2], drags[i][3]);
            assertEquals(expected[i], text(R.id.tv_volume_brightness));
            touch(MotionEvent.ACTION_UP, drags[i][2], drags[i][3]);
        }
        // The last volume drag went down and the last brightness drag went up, so they end at 0
        // and 1.0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0);
    }

    @Test
    public void lockRotateAndRepeat() {
        open(1);
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Locking hides the playback controls.
        click(R.id.bottom_lock);
        for (int id : new int[]{R.id.bottom_pause, R.id.bottom_seekbar, R.id.bottom_next, R.id.ib_rotation}) {
            assertEquals(View.INVISIBLE, a.findViewById(id).getVisibility());
        }
        // While locked, a volume drag is ignored and the volume stays at 0.
        drag(250, 300, 250, 150);
        touch(MotionEvent.ACTION_UP, 250, 150);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.bottom_lock);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_pause).getVisibility());
        drag(250, 300, 250, 150);
        touch(MotionEvent.ACTION_UP, 250, 150);
        // Unlocked, the same 150 px drag adds 9 steps, from 0 to 9, just as 5 became 14 above.
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.ib_rotation);
        // Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE and 1 is SCREEN_ORIENTATION_PORTRAIT; each
        // click flips between them.
        assertEquals(0, a.getRequestedOrientation());
        click(R.id.ib_rotation);
        assertEquals(1, a.getRequestedOrientation());
        // With repeat on, 126 s passes b's 125 s end, and playback moves on to c.
        click(R.id.ib_repeat);
        ShadowLooper.idleMainLooper(126, TimeUnit.SECONDS);
        assertEquals("c", text(R.id.top_title));
        assertTrue(a.mediaPlayer.isPlaying());
        // With repeat off, 31 s passes c's 30 s end, and c plays again instead of advancing.
        click(R.id.ib_repeat);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("c", text(R.id.top_title));
        assertTrue(a.mediaPlayer.isPlaying());
    }

    @Test
    public void backClosesOrHandsOverToBackgroundPlayback() {
        open(1);
        MediaPlayer player = a.mediaPlayer;
        // Cleared so that the non-null check below shows the back key set it.
        AdManager.adCallback = null;
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // Back releases the player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNotNull(AdManager.adCallback);
        // Mode 0 is Context.MODE_PRIVATE; with "background" on and overlay permission, leaving
        // hands playback to the floating service.
        a.getSharedPreferences("share", 0).edit().putBoolean("background", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        open(2);
        click(R.id.top_back);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), service.getComponent().getClassName());
        // The service gets position 2 and "pop" false, and PlaybackState.playlist holds the list
        // for it.
        assertEquals(2, service.getIntExtra("pos", -1));
        assertFalse(service.getBooleanExtra("pop", true));
        assertEquals("c", PlaybackState.playlist.get(2).getTitle());
        assertTrue(a.isFinishing());
    }

    @Test
    public void nextAfterOpeningAtAnOffsetPlaysOnlyTheNextFromItsStart() {
        open(0, 30000);
        // Opening a with a 30000 ms offset starts near 30 s, within 500 ms.
        assertEquals(30000, a.getCurrentPosition(), 500);
        MediaPlayer first = a.mediaPlayer;
        click(R.id.bottom_next);
        // Next releases the first player, and the new one starts under a second in, so the offset
        // is not carried over.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(a.getCurrentPosition() < 1000);
    }
}

