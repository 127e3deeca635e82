/*
 * Drives FloatWindowService, which plays a video in a floating window, or in the background with a
 * notification. Playback arrives through the hand-over made by VideoPlayerActivity's popup and
 * background buttons. Helpers write three 20 s videos and open the player on one. They pass the
 * service intent it started to a Robolectric-built service, and read the notification by applying
 * its content view. PlaybackState and PopupHelper hold the player view and popup in static fields,
 * so setUp clears them before each test.
 */
package maxplayer.video.der.hdplayer.floating;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jarvanmo.exoplayerview.ui.ExoVideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.model.VideoItem;
import maxplayer.video.der.hdplayer.Activities.VideoPlayerActivity;
import maxplayer.video.der.hdplayer.MediaFixture;
import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.MediaDeleter;
import maxplayer.video.der.hdplayer.Utils.PlaybackState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    FloatWindowService s;

    @Before
    public void setUp() {
        // Static fields can outlive a test, so a view or popup left by an earlier test would
        // otherwise still be seen.
        PlaybackState.videoView = null;
        PopupHelper.popupWindow = null;
        // The idle player answers getDuration, as a device's does.
        ShadowMediaPlayer.setCreateListener((p, sh) -> ReflectionHelpers.setField(sh, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0)));
    }

    /** Videos a, b, c of 20 s; the player plays video index for 1 s. */
    VideoPlayerActivity player(int index) throws Exception {
        // Each video is 20000 ms, 640x360 and padded to 1024 bytes.
        for (String n : new String[] {"a", "b", "c"})
            MediaFixture.writeMp4(new File(temp.getRoot(), "v/" + n + ".mp4"), 20000, 640, 360, 1024);
        MediaFixture.install(app, temp.getRoot());
        Bundle info = new Bundle();
        info.putInt("video_index", index);
        // The list comes from the media store in the order a, b, c, so index 1 plays b, as the
        // tests assert.
        info.putSerializable("video_list", new MediaDeleter(app).getAllVideos());
        return open(new Intent(app, VideoPlayerActivity.class).putExtra("video_info", info));
    }

    /**
     * Builds and sets up the player, then calls surfaceCreated on each callback of the fake
     * surface holder, since Robolectric creates no real surface. It then runs 1 s of looper time
     * so playback has started and moved on.
     */
    VideoPlayerActivity open(Intent i) {
        VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder h = ((ShadowSurfaceView) Shadow.extract(a.findViewById(R.id.videoSurface))).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes callbacks cannot
        // break the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceCreated(h);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return a;
    }

    /** Clicks a player button and starts the service with what it handed over. */
    ExoVideoView handOver(VideoPlayerActivity a, int button) {
        a.findViewById(button).performClick();
        assertTrue(a.isFinishing());
        // getNextStartedService takes the intent out of the recorded queue, so each hand-over is
        // read once.
        return start(shadowOf(app).getNextStartedService());
    }

    ExoVideoView start(Intent i) {
        // The service is created, then given the intent with start id 1. The idle lets it prepare
        // the player, which it publishes in PlaybackState.videoView.
        s = Robolectric.buildService(FloatWindowService.class, i).create().startCommand(0, 1).get();
        MediaFixture.idle();
        return PlaybackState.videoView;
    }

    View notification() {
        // Notification 101's content view is applied into a fresh FrameLayout, so each call reads
        // the views of the latest notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(101).contentView.apply(app, new FrameLayout(app));
    }

    String title() {
        return ((TextView) notification().findViewById(R.id.status_bar_track_name)).getText().toString();
    }

    /** Taps a view of the notification and gives the service the intent it sends. */
    void tap(int id) {
        // The click fires the view's pending intent, which Robolectric records as a started
        // service. onStartCommand then passes it to the running service with start id 2, as the
        // system would.
        notification().findViewById(id).performClick();
        s.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        MediaFixture.idle();
    }

    List<View> windows() {
        // Lists the views added through the WindowManager.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same; the coordinates are taken as the window-relative
        // position.
        s.floatView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    void click() {
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 300);
        // Runs delayed work after the up event, so the tap has been handled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    boolean popupShown() {
        return PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing();
    }

    static String videoAt(Intent i) {
        Bundle b = i.getBundleExtra("video_info");
        // The list is read with an unchecked cast; returns the title of the item at video_index.
        return ((ArrayList<VideoItem>) b.getSerializable("video_list")).get(b.getInt("video_index")).getTitle();
    }

    @Test
    public void popupPlaysInAWindowWithPlayCancelAndBackToPlayer() throws Exception {
        // Without this grant the buttons only ask for permission, as
        // withoutOverlayPermissionTheButtonsOnlyAskForIt shows.
        ShadowSettings.setCanDrawOverlays(true);
        VideoPlayerActivity a = player(1);
        int at = a.getCurrentPosition();
        a.findViewById(R.id.ib_popup).performClick();
        assertTrue(a.isFinishing());
        Intent handed = shadowOf(app).getNextStartedService();
        ExoVideoView v = start(handed);
        assertTrue(windows().contains(s.wrapperLayout));
        assertEquals("b", v.getContentDescription());
        // The window resumes at or after the player's position and keeps playing.
        assertTrue(at > 0 && v.getCurrentPos() >= at && v.getPlayWhenReady());
        View play = s.floatView.findViewById(R.id.playlin);
        // Each click on playlin toggles play and pause.
        play.performClick();
        assertFalse(v.getPlayWhenReady());
        play.performClick();
        assertTrue(v.getPlayWhenReady());

        View wrapper = s.wrapperLayout;
        // cancel removes the window, clears PlaybackState.videoView and stops the service.
        s.floatView.findViewById(R.id.cancel).performClick();
        assertFalse(windows().contains(wrapper));
        assertNull(PlaybackState.videoView);
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The same intent starts a fresh window; popuplin closes it, reopens the player on b and
        // stops the service.
        start(handed);
        wrapper = s.wrapperLayout;
        s.floatView.findViewById(R.id.popuplin).performClick();
        assertFalse(windows().contains(wrapper));
        assertEquals("b", videoAt(shadowOf(app).getNextStartedActivity()));
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void popupWindowDragsAndTapsOpenAndCloseThePopup() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        handOver(player(1), R.id.ib_popup);
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        // Only a wall-clock hold before the move makes it a drag.
        Thread.sleep(200); // the hold before a drag is timed by the wall clock
        touch(MotionEvent.ACTION_MOVE, 160, 305);
        touch(MotionEvent.ACTION_UP, 160, 305);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The window moves by the finger's travel from 0,0: 160 - 100 = 60 and 305 - 300 = 5.
        assertEquals(60, s.layoutParams.x);
        assertEquals(5, s.layoutParams.y);
        assertFalse(popupShown());

        // A tap opens the popup and shifts the window; a second tap closes it and puts the window
        // back at 60, 5.
        click();
        assertTrue(popupShown());
        assertNotEquals(60, s.layoutParams.x);
        click();
        assertFalse(popupShown());
        assertEquals(60, s.layoutParams.x);
        assertEquals(5, s.layoutParams.y);
        click();
        long t = SystemClock.uptimeMillis();
        // An outside touch leaves the popup showing at first; it closes only after 300 ms of
        // looper time.
        PopupHelper.popupWindow.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(popupShown());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(popupShown());
    }

    @Test
    public void backgroundPlaysOnWithANotificationThatControlsIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        VideoPlayerActivity a = player(1);
        // With c deleted, next from b skips it and wraps to a; next from a goes back to b.
        new File(temp.getRoot(), "v/c.mp4").delete();
        ExoVideoView v = handOver(a, R.id.ib_background);
        // In background mode the window is never attached, and the notification controls the
        // playback.
        assertFalse(s.wrapperLayout.isAttachedToWindow());
        assertTrue(v.getPlayWhenReady());
        assertEquals("b", title());
        tap(R.id.status_bar_play);
        assertFalse(v.getPlayWhenReady());
        tap(R.id.status_bar_play);
        assertTrue(v.getPlayWhenReady());
        tap(R.id.status_bar_next);
        assertEquals("a", title());
        assertEquals("a", v.getContentDescription());
        tap(R.id.status_bar_next);
        assertEquals("b", title());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FloatWindowService.class);
        // The collapse tap is made while ActivityManager lists the service as running, and the
        // test expects the service to stop.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        tap(R.id.status_bar_collapse);
        assertNotNull(shadowOf(app).getNextStoppedService());

        // 2 s more playback moves the position, which the reopened player must receive as
        // video_seek.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        long at = v.getCurrentPos();
        tap(R.id.noti);
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals("b", videoAt(reopen));
        assertEquals(at, reopen.getLongExtra("video_seek", -1));
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void atTheEndPlaysTheNextVideoWithRepeatElseTheSame() throws Exception {
        // With background set, onBackPressed hands the player to the service; with repeat set, the
        // end of b moves on to c.
        app.getSharedPreferences("share", 0).edit().putBoolean("background", true).putBoolean("repeat", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        VideoPlayerActivity a = player(1);
        a.onBackPressed();
        ExoVideoView v = start(shadowOf(app).getNextStartedService());
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("c", v.getContentDescription());
        assertEquals("c", title());
        app.getSharedPreferences("share", 0).edit().putBoolean("repeat", false).commit();
        // With repeat off, the end of c restarts c from near 0 and keeps playing.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("c", v.getContentDescription());
        assertTrue(v.getCurrentPos() < 5000 && v.getPlayWhenReady());
        new File(temp.getRoot(), "v/c.mp4").delete();
        // Once c.mp4 is gone, the end of c moves to a.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("a", v.getContentDescription());
    }

    @Test
    public void withoutOverlayPermissionTheButtonsOnlyAskForIt() throws Exception {
        // Without the overlay grant, each button opens the overlay-permission settings screen for
        // this package. No service starts and the player stays open.
        VideoPlayerActivity a = player(1);
        for (int button : new int[] {R.id.ib_popup, R.id.ib_background}) {
            a.findViewById(button).performClick();
            Intent asked = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
            assertEquals("package:" + app.getPackageName(), asked.getDataString());
            assertNull(shadowOf(app).getNextStartedService());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void theShowFloatViewBroadcastStartsTheService() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        player(1);
        Intent show = new Intent("com.example.player.show_float_view");
        // Delivered as the system does: to the receiver the manifest names for the action.
        String receiver = app.getPackageManager().queryBroadcastReceivers(show, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, show);
        // The receiver's only visible effect is starting FloatWindowService, which then plays b in
        // a window.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        ExoVideoView v = start(started);
        assertTrue(windows().contains(s.wrapperLayout));
        assertEquals("b", v.getContentDescription());
        assertTrue(v.getPlayWhenReady());
    }

    @Test
    public void aSingleFileStartPlaysItAndHasNoNext() throws Exception {
        File f = MediaFixture.writeMp4(new File(temp.getRoot(), "one.mp4"), 20000, 640, 360, 1024);
        MediaFixture.install(app, temp.getRoot());
        // pos -1 means a single file with no list. The service plays the file from uri and seeks
        // to timetoseek because seek is true.
        ExoVideoView v = start(new Intent(app, FloatWindowService.class).putExtra("pos", -1)
                .putExtra("uri", f.getPath()).putExtra("seek", true).putExtra("timetoseek", 4000));
        assertEquals("one.mp4", v.getContentDescription());
        assertTrue(v.getCurrentPos() >= 4000 && v.getPlayWhenReady());
        assertEquals("one.mp4", title());
        tap(R.id.status_bar_next);
        // With no list there is no next video, so a toast is shown and the same file keeps
        // playing.
        assertEquals("No song", ShadowToast.getTextOfLatestToast());
        assertEquals("one.mp4", v.getContentDescription());
        // 4 s + 18 s passes the 20 s end, so playback starts over from the beginning and is below
        // 4000 again.
        ShadowLooper.idleMainLooper(18, TimeUnit.SECONDS);
        assertTrue(v.getCurrentPos() < 4000 && v.getPlayWhenReady());

        tap(R.id.noti);
        Intent reopen = shadowOf(app).getNextStartedActivity();
        VideoPlayerActivity a = open(reopen);
        assertEquals("one.mp4", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        // The reopened player starts at or after the handed-over seek position.
        assertTrue(a.getCurrentPosition() >= reopen.getLongExtra("video_seek", -1) && a.getCurrentPosition() > 0);
    }
}
