/*
 * Drives MainActivity through its folder list, search, home, history, selection mode, details,
 * delete and permission flows, using the three videos that launch writes. Helpers send menu
 * actions and touches, then idle through MediaFixture so background work reaches the views before
 * rows are read back as text. Selection state comes from the video fragment's private actionMode
 * field, and dialogs are read through Robolectric's latest-dialog shadows.
 */
package maxplayer.video.der.hdplayer.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.model.VideoItem;
import maxplayer.video.der.hdplayer.MediaFixture;
import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.HistoryStore;
import maxplayer.video.der.hdplayer.Utils.MediaDeleter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Used both to deny and grant the permission and to check what the activity asked for.
     */
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    MainActivity activity;

    /**
     * Writes a 640x360 file at the given path under the temp folder, with the duration in ms and
     * the size in bytes.
     */
    File video(String path, int ms, int size) throws Exception {
        return MediaFixture.writeMp4(new File(temp.getRoot(), path), ms, 640, 360, size);
    }

    /**
     * Movies gets Alpha (65 s, 2048 B) and Beta (5 s, 1024 B), and Camera gets Birthday (1536 B);
     * the fixture is installed only after all files exist, then the activity is created and idled.
     */
    void launch() throws Exception {
        video("Movies/Alpha.mp4", 65000, 2048);
        // Added at 15:30, an afternoon time.
        video("Movies/Beta.mp4", 5000, 1024).setLastModified(new GregorianCalendar(2026, 5, 1, 15, 30).getTimeInMillis());
        // Written directly to give it a 1920x1080 frame instead of the helper's 640x360.
        MediaFixture.writeMp4(new File(temp.getRoot(), "Camera/Birthday.mp4"), 3725000, 1920, 1080, 1536);
        MediaFixture.install(RuntimeEnvironment.getApplication(), temp.getRoot());
        activity = Robolectric.setupActivity(MainActivity.class);
        MediaFixture.idle();
    }

    String title() {
        return bar().getTitle().toString();
    }

    Toolbar bar() {
        return activity.findViewById(R.id.toolbar);
    }

    /**
     * The idle lets whatever the menu item starts land before the test reads the screen.
     */
    void menu(int id) {
        bar().getMenu().performIdentifierAction(id, 0);
        MediaFixture.idle();
    }

    /**
     * setQuery with submit false only changes the text; the filtered rows arrive later, so callers
     * wait with await.
     */
    void type(String text) {
        ((SearchView) bar().getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
    }

    /**
     * Index i counts the laid-out child views of the list.
     */
    View row(int list, int i) {
        return ((ViewGroup) activity.findViewById(list)).getChildAt(i);
    }

    /**
     * A 50 ms press stays under the long-press timeout, so it counts as a tap.
     */
    void tap(int list, int i) {
        touch(list, i, 50);
    }

    String rows(int list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) activity.findViewById(list)).getChildCount(); i++) {
            s.append(MainActivityTest.rowText(row(list, i))).append('|');
        }
        return s.toString();
    }

    /**
     * The regex removes everything from the first space up to the next '|', so "Alpha 01:05
     * 640x360 2.0 KB|Beta 05s 640x360 1.0 KB|" becomes "Alpha|Beta|".
     */
    String titles(int list) {
        return rows(list).replaceAll(" [^|]*", "");
    }

    /**
     * Checks up to 500 times with 10 ms sleeps, about five seconds, idling between checks; the
     * final assert fails the test if the condition never held.
     */
    void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            MediaFixture.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Events go to the list itself at x = 20, 5 px below the row's top, so they hit that row; the
     * main looper advances holdMs between down and up, and 1000 ms passes the long-press timeout
     * and starts selection.
     */
    void touch(int list, int i, int holdMs) {
        View v = activity.findViewById(list);
        float y = row(list, i).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, y, 0));
        MediaFixture.idle();
    }

    /**
     * Returns null once selection mode has ended, which the delete tests assert.
     */
    ActionMode mode() throws Exception {
        java.lang.reflect.Field f = activity.videoFragment.getClass().getDeclaredField("actionMode");
        f.setAccessible(true);
        return (ActionMode) f.get(activity.videoFragment);
    }

    void action(int id) throws Exception {
        mode().getMenu().performIdentifierAction(id, 0);
        MediaFixture.idle();
    }

    String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * rowText leaves a space after every text, empty ones included, so runs of spaces are
     * collapsed to one.
     */
    String dialogText() {
        return MainActivityTest.rowText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).replaceAll(" +", " ");
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call reads the
     * next start.
     */
    Bundle started() {
        return shadowOf(activity).getNextStartedActivity().getBundleExtra("video_info");
    }

    String names(List<VideoItem> videos) {
        StringBuilder s = new StringBuilder();
        for (VideoItem v : videos) s.append(v.getTitle()).append('|');
        return s.toString();
    }

    @Test
    public void folderOpensItsVideosAndBackReturns() throws Exception {
        launch();
        // Folder 1 is Movies, since Camera comes first in the list.
        tap(R.id.rv_folders, 1);
        assertEquals("Movies", title());
        // 65000 ms shows as 01:05 but 5000 ms as 05s, and 2048 bytes as 2.0 KB.
        assertEquals("Alpha 01:05 640x360 2.0 KB|Beta 05s 640x360 1.0 KB|", rows(R.id.rv_videos));
        // Back leaves the folder and restores the app title and the folder list.
        activity.onBackPressed();
        MediaFixture.idle();
        assertEquals("HD Video Player", title());
        assertEquals("Camera|Movies|", titles(R.id.rv_folders));
    }

    @Test
    public void searchFiltersVideosByTitle() throws Exception {
        launch();
        // Search shows every video in rv_songs and hides the folder list.
        menu(R.id.search);
        assertEquals("Birthday|Alpha|Beta|", titles(R.id.rv_songs));
        assertEquals(View.GONE, activity.findViewById(R.id.rv_folders).getVisibility());
        type("b");
        // "b" matches Birthday and Beta but not Alpha; the wait covers the filter finishing off
        // the main thread.
        await(() -> titles(R.id.rv_songs).equals("Birthday|Beta|"));
        // Back closes the search instead of finishing the activity.
        activity.onBackPressed();
        MediaFixture.idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_songs).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_folders).getVisibility());
        // Searching inside the Movies folder filters rv_videos instead, where "al" leaves only
        // Alpha.
        tap(R.id.rv_folders, 1);
        menu(R.id.search);
        type("al");
        await(() -> titles(R.id.rv_videos).equals("Alpha|"));
    }

    @Test
    public void searchIgnoresCaseAndEmptyOrUnmatchedTextIsHarmless() throws Exception {
        launch();
        menu(R.id.search);
        // Upper-case text still matches, since both sides are lowercased.
        type("BIRTH");
        await(() -> titles(R.id.rv_songs).equals("Birthday|"));
        type("zzz");
        // No match leaves the list empty, so titles returns "".
        await(() -> titles(R.id.rv_songs).isEmpty());
        // Empty text brings back all three videos.
        type("");
        await(() -> titles(R.id.rv_songs).equals("Birthday|Alpha|Beta|"));
    }

    @Test
    public void homeShowsAllAndHistoryThePlayedVideosAfterARestart() throws Exception {
        launch();
        // Home lists all videos, in the same order as search.
        menu(R.id.home);
        assertEquals("Home", title());
        assertEquals("Birthday|Alpha|Beta|", titles(R.id.rv_videos));
        // Each tap starts the player, and creating that activity from the started intent lets it
        // add the video to history.
        tap(R.id.rv_videos, 1);
        Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        tap(R.id.rv_videos, 2);
        Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        // A new MainActivity shows that history survives the restart, newest first: Beta, then
        // Alpha.
        activity.finish();
        activity = Robolectric.setupActivity(MainActivity.class);
        MediaFixture.idle();
        menu(R.id.history);
        assertEquals("History", title());
        assertEquals("Beta|Alpha|", titles(R.id.rv_videos));
    }

    @Test
    public void folderSelectionDetailsAndDelete() throws Exception {
        launch();
        // Long-pressing Camera opens selection with one folder.
        touch(R.id.rv_folders, 0, 1000);
        assertEquals("1 selected", mode().getTitle());
        tap(R.id.rv_folders, 1);
        assertEquals("2 selected", mode().getTitle());
        action(R.id.menu_details);
        // Two folders: 1536 + 3072 = 4608 bytes, shown as 4.5 KB.
        assertEquals("Selected: 2 Size: 4.5 KB OK", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Tapping a selected folder deselects it, leaving Movies alone.
        tap(R.id.rv_folders, 0);
        assertEquals("1 selected", mode().getTitle());
        action(R.id.menu_details);
        // A single folder gets its name, path, count and size instead of the totals.
        assertEquals("Name: Movies Path: " + new File(temp.getRoot(), "Movies") + " Videos: 2 Size: 3.0 KB OK", dialogText());
        action(R.id.menu_delete);
        // Confirming deletes every video in Movies; the file and the list are awaited separately,
        // since both update in the background.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> !new File(temp.getRoot(), "Movies/Beta.mp4").exists());
        await(() -> titles(R.id.rv_folders).equals("Camera|"));
        assertNull(mode());
        assertFalse(new File(temp.getRoot(), "Movies/Alpha.mp4").exists());
        // The media store now returns only Birthday.
        assertEquals("Birthday|", names(new MediaDeleter(activity).getAllVideos()));
        // Tapping the one remaining row opens Camera, so the folder list and its data stay in step
        // after the removal.
        tap(R.id.rv_folders, 0);
        assertEquals("Camera", title());
    }

    @Test
    public void videoSelectionPlayDetailsAndDelete() throws Exception {
        launch();
        tap(R.id.rv_folders, 1);
        // Adds a history entry; once Beta is deleted below, the history must be empty.
        HistoryStore.add(activity, MainActivity.videoList.get(2));
        // Long-pressing row 1 selects Beta.
        touch(R.id.rv_videos, 1, 1000);
        assertEquals("1 selected", mode().getTitle());
        action(R.id.menu_play);
        // With one video selected, play starts the player at that video's index in the folder
        // list, 1.
        assertEquals(1, started().getInt("video_index"));
        tap(R.id.rv_videos, 0);
        assertEquals("2 selected", mode().getTitle());
        // Play is hidden once more than one video is selected.
        assertFalse(mode().getMenu().findItem(R.id.menu_play).isVisible());
        action(R.id.menu_details);
        // 2048 + 1024 = 3072 bytes, shown as 3.0 KB.
        assertEquals("Selected Videos : 2\nTotal Size : 3.0 KB", message());
        // Deselecting Alpha leaves Beta, so details show one video's full data, with the created
        // date taken from the last-modified time set in launch.
        tap(R.id.rv_videos, 0);
        action(R.id.menu_details);
        assertTrue(message(), message().matches("Title : Beta\n\nName : Beta.mp4\n\nPath : .*/Movies/Beta.mp4\n\n"
                + "Created Date : 01/06/2026 15:30:00\n\nVideo Type : video/mp4\n\nResolution : 640x360\n\nDuration : 05s\n\nSize : 1.0 KB"));
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        // With write permission denied, delete asks for it and opens no dialog, so the latest
        // alert is still the details one.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        action(R.id.menu_delete);
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertSame(details, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        action(R.id.menu_delete);
        assertEquals("This will delete the selected videos.", message());
        // Confirming removes Beta's file and its row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !new File(temp.getRoot(), "Movies/Beta.mp4").exists());
        await(() -> titles(R.id.rv_videos).equals("Alpha|"));
        // The media store keeps Birthday and Alpha, and history loses Beta, leaving it empty.
        assertEquals("Birthday|Alpha|", names(new MediaDeleter(activity).getAllVideos()));
        assertTrue(HistoryStore.loadHistory(activity).isEmpty());
        assertNull(mode());
    }

    @Test
    public void tappingAVideoOpensThePlayerWithItsListAndIndex() throws Exception {
        launch();
        tap(R.id.rv_folders, 1);
        // Tapping Beta in Movies passes the folder's two videos, not all three, with index 1.
        tap(R.id.rv_videos, 1);
        Bundle info = started();
        assertEquals(1, info.getInt("video_index"));
        assertEquals("Alpha|Beta|", names((List<VideoItem>) info.getSerializable("video_list")));
        activity.onBackPressed();
        menu(R.id.search);
        type("b");
        await(() -> titles(R.id.rv_songs).equals("Birthday|Beta|"));
        // From search, the list and index are those of the filtered list: Beta is row 1 of
        // Birthday|Beta.
        tap(R.id.rv_songs, 1);
        info = started();
        assertEquals(1, info.getInt("video_index"));
        assertEquals("Birthday|Beta|", names((List<VideoItem>) info.getSerializable("video_list")));
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        launch();
        // Exit finishes the activity.
        menu(R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foldersGroupByTheirFullDirectory() throws Exception {
        // Videos group by their whole directory path: Movies/Old stays apart from Movies, and
        // Camera2/Movies apart from the top-level Movies, although both are named Movies.
        video("Movies/Old/Gamma.mp4", 1000, 512);
        video("Camera2/Movies/Delta.mp4", 1000, 512);
        launch();
        assertEquals("Camera 1 Video 1.5 KB|Movies 1 Video 512 B|Movies 2 Videos 3.0 KB|Old 1 Video 512 B|",
                rows(R.id.rv_folders));
        // Row 2 is the top-level Movies with Alpha and Beta; each 512-byte folder shows "512 B".
        tap(R.id.rv_folders, 2);
        assertEquals("Alpha|Beta|", titles(R.id.rv_videos));
    }

    @Test
    public void videosShowOnceReadPermissionIsGranted() throws Exception {
        // These static lists may keep videos from an earlier launch; clearing them means the empty
        // folder list below comes from the denied permission alone.
        MainActivity.videoList.clear();
        MainActivity.folderList.clear();
        video("Movies/Alpha.mp4", 65000, 2048);
        MediaFixture.install(RuntimeEnvironment.getApplication(), temp.getRoot());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_EXTERNAL_STORAGE");
        activity = Robolectric.setupActivity(MainActivity.class);
        MediaFixture.idle();
        // Without read permission nothing is listed, and the permission is requested.
        assertEquals("", rows(R.id.rv_folders));
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // Result 0 is PackageManager.PERMISSION_GRANTED; handing it back should load the videos.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});
        MediaFixture.idle();
        assertEquals("Movies|", titles(R.id.rv_folders));
    }
}
