/*
 * Shows a vertical list of videos taken from one of three sources picked by the fragment
 * arguments, and opens VideoPlayerActivity with the whole list and the tapped index. A long press
 * starts a contextual action mode in which taps toggle selection, and the mode's menu deletes,
 * plays or shows details of the selected items. The videos field and the adapter share the same
 * positions: selected and clicked positions from the adapter are used directly as indexes into
 * videos. DeleteVideosTask deletes in the background and then asks MainActivity to refresh,
 * reaching it through a static weak reference set in onAttach.
 */
package app.ads.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.common.logging.Logger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdEventCallback;
import app.ads.AdManager;
import app.ads.model.FormatUtils;
import app.ads.model.VideoItem;
import maxplayer.video.der.hdplayer.Activities.MainActivity;
import maxplayer.video.der.hdplayer.Activities.VideoPlayerActivity;
import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.HistoryStore;
import maxplayer.video.der.hdplayer.Utils.MediaDeleter;
import maxplayer.video.der.hdplayer.Utils.MyRecyclerView;
import maxplayer.video.der.hdplayer.b7hdvideoplayer.VideoListAdapter;
import maxplayer.video.der.hdplayer.floating.FloatWindowService;

public class VideosFragment extends Fragment implements RecyclerView.OnItemTouchListener, VideoListAdapter.ItemListener, View.OnClickListener, ActionMode.Callback, AdEventCallback {


    /**
     * Static, so every instance and every DeleteVideosTask shares the activity stored by the most
     * recent onAttach; the weak reference lets the activity be collected, after which get()
     * returns null and the task skips its work.
     */
    private static WeakReference<MainActivity> activityRef = null;

    VideoListAdapter adapter;
    /**
     * Replaced with the chosen source in onCreateView and re-read from the adapter after data
     * changes or filtering; playVideo and the details action index it with adapter positions, so
     * it must hold the adapter's list in the same order.
     */
    List<VideoItem> videos = new ArrayList<>();

    Context context;
    private MyRecyclerView recyclerView;
    private Bundle args;
    private View rootView;
    private GestureDetectorCompat gestureDetector;
    /**
     * Non-null only while selection mode is active; onItemClick and onClick use this to choose
     * between toggling a selection and playing.
     */
    private ActionMode actionMode;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.context = getActivity();
        this.rootView = layoutInflater.inflate(R.layout.fragment_videos, viewGroup, false);
        ((MainActivity) getActivity()).setAdEventCallback(this);
        // No arguments means the shared list held by MainActivity; a "history" entry means saved
        // history, keeping the current list when the load returns null; anything else means the
        // videos under "folder_path".
        this.args = getArguments();
        if (this.args == null) {
            this.videos = MainActivity.videoList;
        } else if (this.args.getString("history") != null) {
            List<VideoItem> history = HistoryStore.loadHistory(this.context);
            if (history != null) {
                this.videos = history;
            }
        } else {
            this.videos = new MediaDeleter(getActivity()).getVideosInFolder(this.args.getString("folder_path"));
        }
        // Passing this fragment as the ItemListener routes item taps to onItemClick.
        this.adapter = new VideoListAdapter(this.context, this.videos, this);
        this.recyclerView = this.rootView.findViewById(R.id.rv_videos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        // This replaces the manager configured above; a new LinearLayoutManager defaults to
        // vertical, so the list stays vertical.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // Registers this fragment as an item touch listener, so onInterceptTouchEvent sees every
        // touch on the list.
        this.recyclerView.addOnItemTouchListener(this);
        // Fed from onInterceptTouchEvent; only its long-press callback does work.
        this.gestureDetector = new GestureDetectorCompat(this.context, new LongPressListener());
        setupBanner(this.rootView);
        return this.rootView;
    }

    public void onAdShown() {
    }

    public void onAdDismissed() {
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDestroyView() {
        // Finishing the mode runs onDestroyActionMode, which clears the adapter's selection and
        // resets actionMode before the view goes away.
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
        super.onDestroyView();
    }

    public void onResume() {
        String title;
        super.onResume();
        // Picks the toolbar title by the same argument rules as onCreateView: home, then the
        // folder name, then the history string.
        if (this.args == null) {
            title = getResources().getString(R.string.home);
        } else if (this.args.getString("history") == null) {
            title = this.args.getString("folder_name");
        } else {
            title = this.context.getResources().getString(R.string.history);
        }
        ((MainActivity) getActivity()).setToolbarTitle(title);

    }

    public void onDataChanged() {
        this.videos = this.adapter.getVideos();
    }

    public void onMessage(String text) {
        // Does nothing before onCreateView has built the adapter.
        if (this.adapter != null) {
            this.adapter.getFilter().filter(text);
            this.videos = this.adapter.getVideos();
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    // Passes touches to the gesture detector so long presses start selection mode
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves every event to the list and its items, so scrolling and taps keep
        // working while the detector only watches.
        return false;
    }

    private class LongPressListener extends GestureDetector.SimpleOnGestureListener {
        private LongPressListener() {
        }

        public void onLongPress(MotionEvent motionEvent) {
            View child = VideosFragment.this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // A long press on empty space, or while a mode is already open, is ignored.
            if (VideosFragment.this.actionMode == null && child != null) {
                // The mode must exist before toggleSelection runs, because toggleSelection sets
                // the mode's title.
                VideosFragment.this.actionMode = VideosFragment.this.getActivity().startActionMode(VideosFragment.this);
                VideosFragment.this.toggleSelection(VideosFragment.this.recyclerView.getChildAdapterPosition(child));
                super.onLongPress(motionEvent);
            }
        }

        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return super.onSingleTapConfirmed(motionEvent);
        }
    }


    private boolean isServiceRunning(Class<?> cls, Context context) {
        // Matches by fully qualified class name against the services the activity manager reports,
        // with no limit on how many are listed.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }

    /**
     * Builds the single-video details text, each field separated by a blank line; string
     * concatenation shows a null field as "null".
     */
    private String describeVideo(VideoItem video) {
        String titleLine = "Title : " + video.getTitle();
        String nameLine = "\n\nName : " + video.getName();
        String pathLine = "\n\nPath : " + video.getPath();
        String dateLine = "\n\nCreated Date : " + video.getCreatedDate();
        String typeLine = "\n\nVideo Type : " + video.getVideoType();
        String resolutionLine = "\n\nResolution : " + video.getResolution();
        String durationLine = "\n\nDuration : " + video.getDuration();
        String sizeLine = "\n\nSize : " + video.getSizeText();
        return titleLine + nameLine + pathLine + dateLine + typeLine + resolutionLine + durationLine + sizeLine;
    }

    private void setupBanner(View view) {
        // The banner is given the application context and the container view from this fragment's
        // layout.
        AdManager.showBanner(getActivity().getApplicationContext(), view.findViewById(R.id.banner_container));
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
        return true;
    }


    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Menu item 0 is shown for exactly one selection and hidden for more; at zero selections
        // its visibility is left unchanged.
        if (adapter.getSelectedCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (adapter.getSelectedCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        return true;


    }

    public void onDestroyActionMode(ActionMode mode) {
        // Runs whether the mode ends through finish() or is dismissed by the user; the null lets
        // the next long press open a new mode.
        actionMode = null;
        adapter.clearSelection();
    }

    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        // The title shows the count after the toggle, formatted through the selected_count string.
        actionMode.setTitle(getString(R.string.selected_count, adapter.getSelectedCount()));
    }


    public void onItemClick(VideoItem videoItem, int position) {
        // While selecting, a tap toggles and invalidates the mode so onPrepareActionMode refreshes
        // item 0; removing the last selection ends the mode.
        if (actionMode != null) {
            toggleSelection(position);
            actionMode.invalidate();
            if (adapter.getSelectedCount() == 0) {
                actionMode.finish();
                return;
            }
            return;
        }
        startPlayer(videoItem, position);
    }


    /**
     * Same toggle-or-play rule as onItemClick, but for clicks on views with id video_item, taking
     * the position from the view; null views and other ids are ignored.
     */
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.video_item:
                    int position = recyclerView.getChildAdapterPosition(view);
                    if (actionMode != null) {
                        toggleSelection(position);
                        actionMode.invalidate();
                        if (adapter.getSelectedCount() == 0) {
                            actionMode.finish();
                            return;
                        }
                        return;
                    }
                    playVideo(position);
                    return;
                default:
                    return;
            }
        }
    }


    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        Dialog showDetails;
        // Adapter positions of the selected items, used as indexes into videos below.
        List<Integer> selectedItems = adapter.getSelectedItems();
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                // Without write permission the request is sent with code 1 and the action returns;
                // the answer comes asynchronously, so the confirm dialog only appears when delete
                // is chosen again after the permission is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        return true;
                    }
                    Log.e("MYTAG", "Permission Granted");
                    return true;
                }
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(getActivity());
                deleteBuilder.setTitle(getResources().getString(R.string.delete_video));
                deleteBuilder.setMessage(getResources().getString(R.string.this_will_delete_video));
                // The confirm listener receives this fragment and the selected positions.
                deleteBuilder.setPositiveButton("Delete", new DeleteConfirmListener(this, selectedItems));
                deleteBuilder.setNegativeButton("Cancel", new CancelDialogListener(this));
                deleteBuilder.create().show();
                return true;
            case R.id.menu_play:
                // Plays the first selected position; the item holding this action is visible only
                // when one item is selected.
                playVideo(selectedItems.get(0));
                return true;
            case R.id.menu_details:
                long totalSize = 0;
                if (adapter.getSelectedCount() == 1) {
                    AlertDialog.Builder singleBuilder = new AlertDialog.Builder(getActivity());
                    singleBuilder.setTitle("Video Details");
                    singleBuilder.setMessage(describeVideo(videos.get(selectedItems.get(0))));
                    singleBuilder.setPositiveButton("Ok", new CloseAlertListener(this));
                    showDetails = singleBuilder.create();
                } else {
                    // Sums sizes for several selections, e.g. 1,048,576 and 524,288 bytes give
                    // 1,572,864, which formatFileSize shows with binary units as "1.5 MB".
                    for (int index = selectedItems.size() - 1; index >= 0; index--) {
                        totalSize += videos.get(selectedItems.get(index)).getSize();
                    }
                    AlertDialog.Builder summaryBuilder = new AlertDialog.Builder(getActivity());
                    summaryBuilder.setTitle("Video Details");
                    summaryBuilder.setMessage("Selected Videos : " + adapter.getSelectedCount() + "\nTotal Size : " + FormatUtils.formatFileSize(totalSize, false));
                    summaryBuilder.setPositiveButton("Ok", new DismissAlertListener(this));
                    showDetails = summaryBuilder.create();
                }
                showDetails.show();
                break;
        }
        // Only delete and play return true; details breaks to here and returns false, as does any
        // other item.
        return false;
    }

    private void startPlayer(VideoItem video, int position) {

        // Stops a running floating player service before opening the full player.
        if (isServiceRunning(FloatWindowService.class, getActivity().getApplicationContext())) {
            getActivity().stopService(new Intent(getActivity(), FloatWindowService.class));
        }
        // The fragment must still be attached, and position must be non-negative, which excludes
        // the -1 returned for a view with no adapter position.
        if (isAdded() && position >= 0) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            if (video.getPath() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", position);
                // The cast needs the list's runtime class to be Serializable; ArrayList is.
                bundle.putSerializable("video_list", (Serializable) this.videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Same as startPlayer, but reads the path from videos at the given position.
     */
    private void playVideo(int position) {

        if (isServiceRunning(FloatWindowService.class, getActivity().getApplicationContext())) {
            getActivity().stopService(new Intent(getActivity(), FloatWindowService.class));
        }
        if (isAdded() && position >= 0) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            if (videos.get(position).getPath() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", position);
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            }
        }
    }


    /**
     * Deletes a list of ids off the main thread and then, on the main thread, asks MainActivity to
     * refresh its videos; each step is skipped when the stored activity is gone or finishing.
     */
    public class DeleteVideosTask extends AsyncTask<List<Long>, Void, Void> {

        @SafeVarargs
        final protected Void doInBackground(List<Long>... listArr) {
            Activity activity = activityRef.get();
            if (!(activity == null || activity.isFinishing())) {
                // Only the first list argument is used.
                new MediaDeleter(activity).deleteVideos(listArr[0]);
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ((MainActivity) activity).refreshVideos(true);
            }
        }

        protected void onPreExecute() {
        }


    }


    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failure here, such as a failed cast, is logged and not rethrown.
            activityRef = new WeakReference<>((MainActivity) getActivity());
        } catch (Exception e) {
            Logger.error("VideosFragment", "onAttach", e);
        }
    }

}
