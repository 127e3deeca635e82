/*
 * Shows the video list, plus a folder list with a contextual action mode for selecting, inspecting
 * and deleting folders, over lists shared with MainActivity. onCreateView wires both RecyclerViews
 * and the banner, onStart and onStop switch which list is visible, and onMessage filters the video
 * list. A long press seen by the gesture detector starts the action mode. While it is active,
 * folder taps toggle selection instead of opening a VideosFragment, and deselecting the last
 * folder ends it. FolderDeleteTask deletes a list of paths off the main thread, then asks
 * MainActivity to refresh its videos.
 */
package app.ads.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdEventCallback;
import app.ads.AdManager;
import app.ads.model.Folder;
import app.ads.model.FormatUtils;
import app.ads.model.VideoItem;

import app.common.logging.Logger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import maxplayer.video.der.hdplayer.Activities.MainActivity;
import maxplayer.video.der.hdplayer.Activities.VideoPlayerActivity;
import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.MediaDeleter;
import maxplayer.video.der.hdplayer.Utils.MyRecyclerView;
import maxplayer.video.der.hdplayer.b7hdvideoplayer.FolderAdapter;
import maxplayer.video.der.hdplayer.b7hdvideoplayer.VideoListAdapter;
import maxplayer.video.der.hdplayer.floating.FloatWindowService;

public class FoldersFragment extends Fragment implements RecyclerView.OnItemTouchListener, FolderAdapter.FolderListener, ActionMode.Callback,
        AdEventCallback {

    /**
     * Static and weak so the delete task and gesture listener can check the activity without
     * keeping it alive. It stays null until onAttach has run.
     */
    private static WeakReference<MainActivity> activityRef;
    /**
     * Null until onCreateView builds it, which is why onMessage checks it before filtering.
     */
    FolderAdapter folderAdapter;
    private Context context;
    private MyRecyclerView folderRecycler;
    private LinearLayout bannerContainer;
    private MyRecyclerView videoRecycler;
    private VideoListAdapter videoAdapter;
    private GestureDetectorCompat gestureDetector;
    /**
     * Non-null only while the contextual action mode is active; it decides whether a folder tap
     * toggles selection or opens the folder.
     */
    private ActionMode actionMode;
    private View rootView;
    private List<VideoItem> videoList = new ArrayList<>();
    /**
     * Replaced in onCreateView by the list shared with MainActivity; the detail dialogs index into
     * it with selected adapter positions.
     */
    List<Folder> folderList = new ArrayList<>();
    private com.google.android.gms.ads.AdView adView;

    public FoldersFragment() {
    }

    /**
     * Matches running services by fully qualified class name and logs the outcome; an empty
     * service list gives false.
     */
    private boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }

    /**
     * Stops the floating window service first, so the floating window and the full-screen player
     * never both run from here. Nothing starts when isAdded() is false, when position is negative,
     * or when video.getPath() is null.
     */
    private void startVideoPlayer(VideoItem video, int position) {
        if (isServiceRunning(FloatWindowService.class, getActivity().getApplicationContext())) {
            getActivity().stopService(new Intent(getActivity(), FloatWindowService.class));
        }
        if (isAdded() && position >= 0) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            if (video.getPath() != null) {
                Bundle videoInfo = new Bundle();
                videoInfo.putInt("video_index", position);
                // The player gets the adapter's current list with position as video_index, so
                // position must index that same list; the cast fails at runtime unless the list is
                // Serializable.
                videoInfo.putSerializable("video_list", (Serializable) videoAdapter.getVideos());
                intent.putExtra("video_info", videoInfo);
                startActivity(intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_folders, container, false);

        // These are the same list objects held in MainActivity.folderList and MainActivity.videoList,
        // so changes made there are seen here.
        folderList = MainActivity.folderList;
        ((MainActivity) getActivity()).setAdEventCallback(this);

        bannerContainer = rootView.findViewById(R.id.banner_container);
        // This fragment is the FolderListener, so folder taps arrive in onFolderClick.
        folderAdapter = new FolderAdapter(context, folderList, this);
        folderRecycler = rootView.findViewById(R.id.rv_folders);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        folderRecycler.setLayoutManager(lm);
        folderRecycler.setHasFixedSize(true);
        folderRecycler.setAdapter(folderAdapter);
        // Every touch on the folder list now passes through onInterceptTouchEvent, where the
        // gesture detector looks for long presses.
        folderRecycler.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new LongPressListener());

        videoList = MainActivity.videoList;
        videoAdapter = new VideoListAdapter(context, videoList, new ItemCallbackAdapter(this));
        videoRecycler = rootView.findViewById(R.id.rv_songs);
        LinearLayoutManager lm2 = new LinearLayoutManager(context);
        lm2.setOrientation(LinearLayoutManager.VERTICAL);
        videoRecycler.setLayoutManager(lm2);
        videoRecycler.setHasFixedSize(true);
        videoRecycler.setAdapter(videoAdapter);
        // This replaces lm2 on videoRecycler; a LinearLayoutManager is vertical by default, so the
        // orientation is unchanged.
        videoRecycler.setLayoutManager(new LinearLayoutManager(context));

        // The banner goes into bannerContainer and is given the application context rather than
        // the activity.
        AdManager.showBanner(getActivity().getApplicationContext(), bannerContainer);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView and before any delete task can read activityRef. If
        // the host is not a MainActivity, the cast throws and the error is logged, and the static
        // field keeps its previous value.
        try {
            activityRef = new WeakReference<>((MainActivity) getActivity());
        } catch (Exception e) {
            Logger.error("FoldersFragment", "onAttach", e);
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onFolderClick(Folder folder, int position) {

        // In action mode a tap edits the selection. Finishing at zero selected runs
        // onDestroyActionMode, which clears the selection and nulls actionMode.
        if (actionMode != null) {
            toggleSelection(position);
            if (folderAdapter.getSelectedCount() == 0) {
                actionMode.finish();
            }
            return;
        }
        Bundle args = new Bundle();
        args.putString("folder_path", folder.getName());
        args.putString("folder_name", folder.getPath());

        // inflating videos fragment on below line
        Fragment videosFragment = new VideosFragment();
        videosFragment.setArguments(args);
        // replace swaps this fragment out of fragmentContainer, and addToBackStack lets the back
        // button bring the folder screen back.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, videosFragment, "open_folder");
        fragmentTransaction.addToBackStack(VideosFragment.class.getSimpleName());
        fragmentTransaction.commit();

    }

    /**
     * Opens the player for a tapped video; startVideoPlayer ignores negative positions.
     */
    public void onVideoClicked(VideoItem videoItem, int position) {

        startVideoPlayer(videoItem, position);
    }

    /**
     * Does nothing before the view exists, because folderAdapter is only set in onCreateView.
     */
    @Override
    public void onMessage(String message) {
        if (folderAdapter != null) {
            // The message text filters videoAdapter, so it narrows the video list, not the folder
            // list.
            videoAdapter.getFilter().filter(message);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only watches events; returning false never takes the gesture from the
        // RecyclerView, so ordinary item clicks still work.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onDestroyView() {
        // Finishing an open mode here runs onDestroyActionMode while folderAdapter still exists,
        // so no selection outlives the view.
        if (actionMode != null) {
            actionMode.finish();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.app_name));
    }

    // Shows the video list and hides the folder list
    @Override
    public void onStart() {
        // Both recyclers are set in onCreateView, which runs before onStart, so they are non-null
        // here.
        videoRecycler.setVisibility(View.VISIBLE);
        folderRecycler.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // A raw list of selected adapter positions; each entry is cast to int and used as an index
        // into folderList.
        final List selectedFolders = folderAdapter.getSelectedItems();

        final Button ok;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                LayoutInflater delete_dialog = LayoutInflater.from(getActivity());
                final View delete_mView = delete_dialog.inflate(R.layout.dialog_box_delete, null);
                final TextView delete_title = delete_mView.findViewById(R.id.message);
                final TextView delete_head = delete_mView.findViewById(R.id.title_text);
                delete_head.setText(getResources().getString(R.string.delete_folder));
                delete_title.setText(getResources().getString(R.string.this_will_delete_folder));
                ok = delete_mView.findViewById(R.id.btn_ok);
                Button cancel = delete_mView.findViewById(R.id.btn_cancel);

                // Listeners are attached after show(), which is fine because clicks are handled on
                // the main thread only after this method returns.
                final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
                dialog.setContentView(delete_mView);
                dialog.show();
                // The confirm listener gets the selection, the dialog and the action mode; cancel
                // only needs the dialog.
                ok.setOnClickListener(new DeleteSelectedListener(this, selectedFolders, dialog, mode));
                cancel.setOnClickListener(new DismissDialogListener(this, dialog));

                // Returning true marks the delete item as handled.
                return true;
            case R.id.menu_details:
                LayoutInflater detail_dialog;
                final View mView;
                Button btn_ok;

                // Exactly one selection uses the single-folder layout; any other count, including
                // zero, uses the summary layout.
                if (folderAdapter.getSelectedCount() == 1) {
                    detail_dialog = LayoutInflater.from(getActivity());
                    mView = detail_dialog.inflate(R.layout.dialog_box_details_folder, null);

                    final TextView folder_name = mView.findViewById(R.id.folder_name);
                    final TextView folder_path = mView.findViewById(R.id.folder_path);
                    final TextView total_videos = mView.findViewById(R.id.total_videos);
                    final TextView size = mView.findViewById(R.id.size);
                    btn_ok = mView.findViewById(R.id.btn_ok);
                    // With one selection the loop runs once; since it walks from the end, with
                    // more entries the values from index 0 would be the ones left shown.
                    for (int i = selectedFolders.size() - 1; i >= 0; i--) {
                        int j = (int) selectedFolders.get(i);
                        folder_name.setText(folderList.get(j).getPath());
                        folder_path.setText(folderList.get(j).getName());
                        total_videos.setText(String.format(Locale.US, "%d", folderList.get(j).getVideoCount()));
                        size.setText(FormatUtils.formatFileSize(folderList.get(j).getTotalSize(), false));

                    }
                } else {
                    detail_dialog = LayoutInflater.from(getActivity());
                    mView = detail_dialog.inflate(R.layout.dialog_box_details_multiple_folder, null);
                    final TextView total_size = mView.findViewById(R.id.video_size);
                    final TextView total_number = mView.findViewById(R.id.total_selected);
                    btn_ok = mView.findViewById(R.id.btn_ok);

                    // Concatenating with an empty string turns the count into text, which the
                    // SetTextI18n suppression covers.
                    total_number.setText("" + folderAdapter.getSelectedCount());
                    long totalSize = 0;
                    // Sums the sizes of all selected folders: folders of 100 and 250 bytes give
                    // 350, which is formatted once for the whole selection.
                    for (int i = selectedFolders.size() - 1; i >= 0; i--) {
                        int j = (int) selectedFolders.get(i);
                        totalSize = totalSize + folderList.get(j).getTotalSize();

                    }
                    total_size.setText(FormatUtils.formatFileSize(totalSize, false));
                }
                final Dialog detailDialog = new Dialog(getActivity(), R.style.CustomDialog);
                detailDialog.setContentView(mView);
                detailDialog.show();
                // OK only closes the detail dialog; the action mode and the selection stay as they
                // were.
                btn_ok.setOnClickListener(new CloseDialogListener(this, detailDialog));

                // Details breaks to the final return false, as does any unmatched item id.
                break;
        }
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the mode start with the folder context menu.
        mode.getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False reports that the menu was not changed during preparation.
        return false;
    }

    /**
     * Runs however the mode ends: the back button, finish() from onDestroyView(), or the last folder being
     * deselected.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field lets the next long press start a new mode and makes folder taps open
        // folders again.
        this.actionMode = null;
        folderAdapter.clearSelection();
    }

    // Shows the folder list and hides the video list
    @Override
    public void onStop() {
        videoRecycler.setVisibility(View.GONE);
        folderRecycler.setVisibility(View.VISIBLE);
    }

    private class LongPressListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // Maps the press point to a folder row; a press on empty space gives null and starts
            // nothing.
            View view = folderRecycler.findChildViewUnder(e.getX(), e.getY());
            if (actionMode == null && view != null) {
                // The fragment serves as the ActionMode.Callback, and the long-pressed folder
                // becomes the first selection.
                actionMode = FoldersFragment.this.getActivity().startActionMode(FoldersFragment.this);
                toggleSelection(folderRecycler.getChildAdapterPosition(view));
                super.onLongPress(e);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Reads the activity only through activityRef, so the running task does not keep it alive.
     */
    public class FolderDeleteTask extends AsyncTask<List<String>, Void, Void> {
        @Override
        protected void onPreExecute() {

        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<String>... folderPaths) {
            // If the activity is gone or finishing, nothing is deleted.
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            MediaDeleter mediaDeleter = new MediaDeleter(activity);
            // Only the first list passed to execute is used.
            mediaDeleter.deletePaths(folderPaths[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Checked again on the main thread because the activity may have finished during
            // deletion; otherwise MainActivity refreshes its videos with true.
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ((MainActivity) activity).refreshVideos(true);
        }
    }

    /**
     * Needs actionMode to be non-null for the title update; callers invoke it only when the mode
     * is set or has just been started.
     */
    private void toggleSelection(int position) {
        folderAdapter.toggleSelection(position);
        actionMode.setTitle(getString(R.string.selected_count, folderAdapter.getSelectedCount()));
    }

}
