package maxplayer.video.der.hdplayer.Activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ads.AdEventCallback;
import app.ads.dialog.FoldersFragment;
import app.ads.dialog.VideosFragment;
import app.ads.model.Folder;
import app.ads.model.VideoItem;
import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.MediaDeleter;

/**
 * The main screen: a toolbar with search, home, history and exit, over the fragment that shows the
 * folders of videos or a list of videos.
 */
public class MainActivity extends Activity {
    private static final String READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * Every video of the device and one folder per directory holding videos. The fragments keep
     * these same list objects, so a reload fills them in place.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    public static ArrayList<Folder> folderList = new ArrayList<>();

    /**
     * The fragment on screen, which takes the search events.
     */
    AdEventCallback videoFragment;
    private Toolbar toolbar;
    private FragmentManager fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.inflateMenu(R.menu.menu_main);
        MenuItem search = toolbar.getMenu().findItem(R.id.search);
        ((SearchView) search.getActionView()).setOnQueryTextListener(new SearchQueryListener(this));
        search.setOnActionExpandListener(new SearchMenuListener(this));
        ExitMenuListener exitListener = new ExitMenuListener(this);
        toolbar.setOnMenuItemClickListener(item -> openVideos(item) || exitListener.onMenuItemClick(item));

        fragments = new FragmentManager(this);
        if (ContextCompat.checkSelfPermission(this, READ_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            refreshVideos(false);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{READ_STORAGE}, 1);
        }
        fragments.beginTransaction().replace(R.id.fragmentContainer, new FoldersFragment(), null).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshVideos(true);
        }
    }

    /**
     * Home shows every video, history the videos played before; both go on the back stack.
     */
    private boolean openVideos(MenuItem item) {
        VideosFragment videosFragment = new VideosFragment();
        if (item.getItemId() == R.id.history) {
            Bundle args = new Bundle();
            args.putString("history", "history");
            videosFragment.setArguments(args);
        } else if (item.getItemId() != R.id.home) {
            return false;
        }
        fragments.beginTransaction().replace(R.id.fragmentContainer, videosFragment, null).addToBackStack(null).commit();
        return true;
    }

    /**
     * Back closes an open search first, then the screens of the back stack, then the app.
     */
    @Override
    public void onBackPressed() {
        if (toolbar.hasExpandedActionView()) {
            toolbar.collapseActionView();
        } else if (!fragments.popBackStack()) {
            super.onBackPressed();
        }
    }

    public void setAdEventCallback(AdEventCallback callback) {
        videoFragment = callback;
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Reads the videos again and groups them by directory; with show set, the fragment on screen
     * makes its view again from the new lists.
     */
    public void refreshVideos(boolean show) {
        videoList.clear();
        folderList.clear();
        Map<String, Folder> folders = new HashMap<>();
        for (VideoItem video : new MediaDeleter(this).getAllVideos()) {
            videoList.add(video);
            String directory = new File(video.getPath()).getParent();
            Folder folder = folders.get(directory);
            if (folder == null) {
                folder = new Folder();
                folder.setName(directory);
                folder.setPath(new File(directory).getName());
                folders.put(directory, folder);
                folderList.add(folder);
            }
            folder.addSize(video.getSize());
            folder.incrementVideoCount();
        }
        if (show && videoFragment != null) {
            fragments.beginTransaction().replace(R.id.fragmentContainer, (Fragment) videoFragment, null).commit();
        }
    }
}
