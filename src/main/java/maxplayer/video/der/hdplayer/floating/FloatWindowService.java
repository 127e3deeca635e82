/*
 * Runs a floating video player as a foreground service. onCreate prepares preferences, a
 * MediaStore video cursor and the audio manager. onStartCommand handles notification actions (play
 * or pause, next, close, back to the player) and, when PlaybackState holds no player, builds the
 * overlay window, wires its buttons and starts either a single uri or a playlist entry. The index
 * and player view are shared with other screens through PlaybackState, and FloatTouchListener,
 * PositionAnimation and AnimationEndHandler read this service's window fields to drag, animate and
 * attach the popup.
 */
package maxplayer.video.der.hdplayer.floating;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;

import app.ads.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

import maxplayer.video.der.hdplayer.Activities.VideoPlayerActivity;
import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.PlaybackState;

public class FloatWindowService extends Service {

    /**
     * Inflated overlay content. It is null before the first build and after the cancel or pop
     * buttons tear the window down.
     */
    View floatView;
    /**
     * Container held by the window manager. Drags and animations move it by updating layoutParams.
     */
    LinearLayout wrapperLayout;
    WindowManager windowManager;
    /**
     * Shared with FloatTouchListener and PositionAnimation, which write x and y and push them with
     * updateViewLayout.
     */
    WindowManager.LayoutParams layoutParams;
    ScaleAnimation scaleDown;
    ScaleAnimation scaleUp;
    /**
     * Index into videoList. The value -1 marks a single uri with no list, as passed in the pos
     * extra.
     */
    private int currentIndex;
    /**
     * Tap toggle: true while the window sits aside with the popup open. A drag resets it to false.
     */
    boolean clicked = false;
    public AudioManager audioManager;
    /**
     * Set only when the service starts for a single file (pos -1). It is read for the notification
     * title and the hand-back intents.
     */
    Uri uri = null;
    private ExoVideoView videoView;
    /**
     * When set from the seek extra, the first play starts at seekTime, which is read from
     * timetoseek.
     */
    private Boolean seekOnStart = false;
    /**
     * Assigned at the start of every onStartCommand. updateNotification relies on that having
     * happened.
     */
    private static NotificationManager notificationManager;
    private long seekTime = 0;
    SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Comes from the pop extra. The overlay is added to the window manager only when this is true,
     * and onDestroy removes it under the same condition.
     */
    private boolean isPopup;
    /**
     * Holds the MediaStore query result from onCreate and is reachable from any class as a static
     * field.
     */
    public static   Cursor videoCursor;

    /**
     * A start with extras replaces this list with PlaybackState.playlist, after which both names
     * refer to the same list object.
     */
    private ArrayList<VideoItem> videoList   = new ArrayList<>();



    /**
     * Scans the running services for one whose class name matches. It is used before stopping this
     * service from the close action.
     */
    private boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }



    // Called when service is first created
    @Override
    public void onCreate()
    {
        super.onCreate();

        // Opens the private preferences file named share and keeps an editor for it.
        preferences = getSharedPreferences("share", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        final String[] projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.TITLE
        };
        // Selects the id, path, display name, size and title of every external video, with no
        // filter or sort order. The cursor may be null if the query fails.
        videoCursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);



        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Builds a 50 ms shrink to 85% and the matching grow back. Both pivot at the view's top-left
     * corner and hold their end state, and FloatTouchListener plays them at the start and end of a
     * drag.
     */
    private void initAnimations()
    {
        scaleDown = new ScaleAnimation(1f, 0.85f, 1f, 0.85f);
        scaleDown.setDuration(50);
        scaleDown.setFillEnabled(true);
        scaleDown.setFillAfter(true);

        scaleUp = new ScaleAnimation(0.85f, 1f, 0.85f, 1f);
        scaleUp.setDuration(50);
        scaleUp.setFillEnabled(true);
        scaleUp.setFillAfter(true);
    }

    /**
     * A listener with no behaviour, so subclasses such as AnimationEndHandler override only the
     * callbacks they need. Because it is an inner class, each instance is tied to a service.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


    /**
     * Advances and wraps past the end. With 3 entries, index 2 becomes 3 and then 0. If the file
     * at the new path does not exist, it moves on to the following entry, while any entry's file
     * exists. The index is mirrored into PlaybackState, which the next action and the hand-back to
     * the player read.
     */
    final void playNext() {

        currentIndex++;
        currentIndex = (currentIndex >= videoList.size()) ? 0 : currentIndex;
        PlaybackState.currentIndex = currentIndex;

        // getPath must be non-null here, since this path has no fallback to getUri as the start
        // path has.
        File check = new File(videoList.get(currentIndex).getPath());


        if (check
                .exists()) {

            SimpleMediaSource source = new SimpleMediaSource(String.valueOf(Uri.fromFile( check)));
            source.setDisplayName(videoList.get(currentIndex).getTitle());
            videoView.play(source);
        }

        else if (videoList.stream().anyMatch(v -> new File(v.getPath()).exists())) playNext();
        // Runs after every call, including each recursive step, so the notification ends on the
        // final index. It also runs when no file exists and nothing plays.
        updateNotification();

    }



    /**
     * Like playNext without advancing: an out-of-range index is reset to 0. It does not refresh
     * the notification. If the file is gone, it moves on with playNext.
     */
    final void playCurrent() {


        currentIndex = (currentIndex >= videoList.size()) ? 0 : currentIndex;

        File check = new File(videoList.get(currentIndex).getPath());


        if (check
                .exists()) {

            SimpleMediaSource source = new SimpleMediaSource(String.valueOf(Uri.fromFile( check)));
            source.setDisplayName(videoList.get(currentIndex).getTitle());
            videoView.play(source);
        }

        else playNext();

    }

    /**
     * Builds the intent that reopens VideoPlayerActivity where the floating player stands. For a
     * single file (index -1) it carries the uri as data plus the position, and it carries no
     * extras or flags when uri is null. Otherwise it carries a bundle with the index and the whole
     * videoList, plus the current position as video_seek. NEW_TASK is needed because the activity
     * is started from a service context.
     */
    public  Intent buildPlayerIntent(Context context){

        Intent backToPlayer;
        if(PlaybackState.currentIndex==-1) {

            backToPlayer = new Intent(context, VideoPlayerActivity.class);

            // A single file has no list: the player gets its uri as the intent's data.
            if (uri != null) {
                backToPlayer.setData(uri);
                backToPlayer.putExtra("video_seek", videoView.getCurrentPos());
                backToPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                backToPlayer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }



        }
        else{
            backToPlayer = new Intent(context, VideoPlayerActivity.class);

        Bundle videoInfo = new Bundle();
        videoInfo.putInt("video_index", PlaybackState.currentIndex);
        // The ArrayList is stored as a Serializable, so each VideoItem must be serializable when
        // the bundle is marshalled.
        videoInfo.putSerializable("video_list", videoList);
        backToPlayer.putExtra("video_info", videoInfo);
        backToPlayer.putExtra("video_seek", videoView.getCurrentPos());
        backToPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backToPlayer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }


        return backToPlayer;
    }




    /**
     * Builder from the most recent updateNotification call.
     */
    NotificationCompat.Builder notificationBuilder;

    /**
     * Static, so the latest notification's RemoteViews is reachable from other classes. It is
     * rebuilt on every update.
     */
    public static RemoteViews notificationView;

    /**
     * Rebuilds the whole custom notification and posts it through both notify and startForeground
     * under the same id, so the second post replaces the same entry and keeps the service in the
     * foreground. Call it after each track or play-state change. It needs notificationManager and
     * videoView, and for list playback a currentIndex valid in PlaybackState.playlist.
     */
    public void updateNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the app name, which matches the id the builder uses below.
            // Creating a channel that already exists does not duplicate it, so this can run on
            // every update.
            String CHANNEL_ONE_ID = getString(R.string.app_name);
            String CHANNEL_ONE_NAME = "MyBackService";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(notificationChannel);



        }

        // For a single file, the uri's string form becomes a File only so its last path segment
        // can serve as the title.
        File f =new File(String.valueOf(uri));
        notificationView = new RemoteViews(getPackageName(), R.layout.status_bar);


        notificationView.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);



        Intent notificationIntent = new Intent(this, FloatWindowService.class);
        notificationIntent.setAction("com.example.foregroundservice.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // Each button sends its action back to this service's onStartCommand. All of them use
        // request code 0, but their different actions keep the PendingIntents distinct.
        Intent playIntent = new Intent(this, FloatWindowService.class);
        playIntent.setAction("com.example.foregroundservice.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, FloatWindowService.class);
        nextIntent.setAction("com.example.foregroundservice.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent,
                0);

        Intent closeIntent = new Intent(this, FloatWindowService.class);
        closeIntent
                .setAction("com.example.foregroundservice.action.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);


        Intent backIntent = new Intent(this, FloatWindowService.class);
        backIntent
                .setAction("com.example.foregroundservice.action.init");
        PendingIntent pbackIntent = PendingIntent.getService(this, 0,
                backIntent, 0);


        notificationView.setOnClickPendingIntent(R.id.status_bar_play,
                pplayIntent);

        notificationView.setOnClickPendingIntent(R.id.status_bar_next,
                pnextIntent);

        // Tapping the notification body sends the init action, which reopens the full player.
        notificationView.setOnClickPendingIntent(R.id.noti,
                pbackIntent);

        notificationView.setOnClickPendingIntent(R.id.status_bar_collapse,
                pcloseIntent);

        notificationView.setImageViewResource(R.id.status_bar_album_art, R.drawable.s);



        // Shows the pause icon while the player is set to play, and the play icon otherwise.
        notificationView
                .setImageViewResource(R.id.status_bar_play, videoView.getPlayWhenReady()?R.drawable.apollo_holo_dark_pause:R.drawable.apollo_holo_dark_play);


        // A single file (-1) shows its file name; otherwise the title comes from
        // PlaybackState.playlist, so currentIndex must be a valid index into that list here.
        notificationView
                .setTextViewText(R.id.status_bar_track_name, currentIndex == -1 ? f.getName() : PlaybackState.playlist
                        .get(currentIndex).getTitle());



        // Uses the same channel id as above; NotificationCompat ignores the id before O.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,getString(R.string.app_name));
        builder.setOngoing(true);
        builder.setSound((Uri)null);
        builder.setVibrate((long[])null);
        builder.setSmallIcon(R.drawable.s);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        builder.setCustomContentView(notificationView);

        notificationBuilder = builder;



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Priority applies before O. From O on, the channel's low importance governs instead.
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);


        }




        notificationManager.notify(101, notificationBuilder.build());


        startForeground(101,
                notificationBuilder.build());

    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Handles one start request. It first processes any notification action. Then, if
     * PlaybackState holds no player, it builds the overlay and starts playback from the intent's
     * extras. START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Assigned before anything else because the branches below may call updateNotification,
        // which uses it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (intent.getAction() != null) {
            if (intent.getAction().equalsIgnoreCase(
                    "com.example.foregroundservice.action.stopforeground")) {
                // For the close action, stopService leads to onDestroy, which releases the player
                // and removes the overlay.
                if (isServiceRunning(FloatWindowService.class, getApplicationContext()))
                    getApplicationContext().
                            stopService(new Intent(getApplicationContext(), FloatWindowService.class));
            } else if (intent.getAction().equals(
                    "com.example.foregroundservice.action.play")) {
                // The play action toggles the shared player and redraws the notification's icon.
                if(PlaybackState.videoView !=null) {
                    PlaybackState.videoView.togglePlayPause();
                    updateNotification();

                }

            }


            else if (intent.getAction().equals(
                    "com.example.foregroundservice.action.init")) {


                // The init action hands playback back to the full-screen player at the current
                // position, then stops this service.
                startActivity(buildPlayerIntent(getApplicationContext()));

                stopService(new Intent(getApplicationContext(), FloatWindowService.class));


            }


            else if (intent.getAction().equals(
                    "com.example.foregroundservice.action.next")) {


                int index = PlaybackState.currentIndex;
                // The next action needs a playlist. A single-file session (-1) only shows a toast.
                if (index == -1) {

                    Toast toast = Toast.makeText(this, "No song", Toast.LENGTH_SHORT);
                    toast.show();
                } else {

                    // Syncs the local index from PlaybackState before advancing, so a change made
                    // elsewhere is honoured.
                    currentIndex = index;
                    playNext();
                }
            }

        }


            // The window is built only while no player is registered in PlaybackState. While one
            // exists, a start request only handles its action.
            if (PlaybackState.videoView == null) {
                initAnimations();

                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                // Drops a view left by an earlier build in this instance before inflating a new
                // one.
                if (floatView != null)
                    windowManager.removeView(floatView);
                floatView = LayoutInflater.from(this).inflate(R.layout.float_view, null);


                // Uses the phone-priority type up to API 25 and the application overlay type from
                // API 26, where overlays require that type.
                int overlayType = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                        ? WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
                        : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;


                // Creates an 800 x 500 px window at the origin. It is not focusable, so key input
                // goes to the app beneath.
                layoutParams = new WindowManager.LayoutParams(800, 500, overlayType,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        PixelFormat.TRANSLUCENT);

                layoutParams.y = 0;
                layoutParams.x = 0;


                // Extras: pos is the playlist index, or -1 together with uri for a single file.
                // seek and timetoseek set a starting position, and pop decides whether the window
                // is shown.
                if (intent.getExtras() != null) {


                    if (intent.getIntExtra("pos", 0) == -1) {
                        uri = Uri.parse(intent.getStringExtra("uri"));
                    }



                        // pos defaults to 0 when absent, and the value is mirrored into
                        // PlaybackState.
                        currentIndex = intent.getIntExtra("pos", 0);
                        videoList = PlaybackState.playlist;
                        PlaybackState.currentIndex = currentIndex;



                        seekOnStart = intent.getBooleanExtra("seek", false);
                        isPopup=intent.getBooleanExtra("pop",false);
                        // timetoseek is read as an int and widened into the long seekTime.
                        seekTime = intent.getIntExtra("timetoseek", 0);
                    }


                    floatView.setOnTouchListener(touchListener);

                // wrapperLayout is what the window manager holds and what drags move. floatView
                // sits inside it.
                wrapperLayout = new LinearLayout(this);
                wrapperLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // Without pop, the views are built and playback starts, but nothing is attached to
                // the screen.
                if(isPopup) {


                    windowManager.addView(wrapperLayout, layoutParams);

                    wrapperLayout.addView(floatView);
                }

                // Pop open
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(0, 1));
                set.addAnimation(new ScaleAnimation(0.001f, 1f, 0.001f, 1f));
                // Fades in while growing from almost nothing to full size over 250 ms, pivoting at
                // the top-left corner. The true argument makes both animations share one
                // interpolator.
                set.setDuration(250);
                floatView.startAnimation(set);

                videoView = floatView.findViewById(R.id.videoView);

                videoView.setExoPlayerCallbacks(new FloatPlayerCallbacks(this));

                // Registering the view marks the player as existing, and later start requests and
                // notification actions check for that.
                PlaybackState.videoView = videoView;

                LinearLayout playButton = floatView.findViewById(R.id.playlin);
                playButton.setBackgroundResource(R.drawable.apollo_holo_dark_pause);




                // Toggles the shared player and swaps the button background to match its new
                // state.
                playButton.setOnClickListener(v -> {

                    if(PlaybackState.videoView!=null) {
                        PlaybackState.videoView.togglePlayPause();

                        playButton.setBackgroundResource( PlaybackState.videoView.getPlayWhenReady()?R.drawable.apollo_holo_dark_pause:R.drawable.apollo_holo_dark_play);

                    }
                });


                ImageView cancel = floatView.findViewById(R.id.cancel);


                // Stops and releases the player and clears the shared reference, so a later start
                // can build again. It then removes the window at once and stops the service.
                // Nulling floatView and wrapperLayout makes onDestroy skip its own teardown, so
                // the player is released once.
                cancel.setOnClickListener(v -> {

                    if (floatView != null) {
                        PlaybackState.videoView.stop();
                        PlaybackState.videoView.releasePlayer();
                        PlaybackState.videoView=null;

                        windowManager.removeViewImmediate(wrapperLayout);
                        floatView = null;
                        wrapperLayout = null;

                    }

                    stopService(new Intent(this, FloatWindowService.class));
                });


                LinearLayout pop = floatView.findViewById(R.id.popuplin);


                // Returns to the full player. The intent carries the uri as data for a single
                // file, or the index and playlist bundle otherwise. The overlay is then torn down
                // as in cancel before the activity starts and the service stops. Unlike
                // buildPlayerIntent, this passes no seek position.
                pop.setOnClickListener(view ->


                {

                    Intent backToPlayer;
                        backToPlayer = new Intent(this, VideoPlayerActivity.class);




                        Bundle videoInfo = new Bundle();

                        videoInfo.putInt("video_index", PlaybackState.currentIndex);
                        videoInfo.putSerializable("video_list", PlaybackState.playlist);
                        if (PlaybackState.currentIndex == -1) backToPlayer.setData(uri);
                        else backToPlayer.putExtra("video_info", videoInfo);
                        backToPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Stores only the reference, so playlistBackup and playlist name the same
                        // list.
                        PlaybackState.playlistBackup  = PlaybackState.playlist;

                    if (floatView != null) {


                        PlaybackState.videoView.stop();
                        PlaybackState.videoView.releasePlayer();
                        PlaybackState.videoView=null;

                        windowManager.removeViewImmediate(wrapperLayout);
                        floatView = null;
                        wrapperLayout = null;

                    }

                        startActivity(backToPlayer);

                        stopService(new Intent(this, FloatWindowService.class));


                });


                    SimpleMediaSource source;

                    // In case of single video source
                    if (PlaybackState.currentIndex == -1) {
                        // The uri string is used as a path here only to get the display name.
                        File file = new File(String.valueOf(uri));
                        source = new SimpleMediaSource(String.valueOf(uri));
                        source.setDisplayName(file.getName());


                        if (seekOnStart) {
                            videoView.play(source, true, seekTime);
                        } else {

                            videoView.play(source);
                        }
                    }




                    else {




                        // Prefers the item's path and falls back to its uri string when the path
                        // is null.
                        String path=videoList
                                .get(currentIndex).getPath()!=null? videoList
                                .get(currentIndex).getPath()
                                :videoList
                                .get(currentIndex).getUri();



                        File check = new File(path);

                        // If the file is missing, nothing plays at start, whereas playNext would
                        // skip ahead.
                        if (check.exists()) {
                            source = new SimpleMediaSource(String.valueOf(Uri.fromFile(check)));
                            source.setDisplayName(videoList
                                    .get(currentIndex).getTitle());

                            if (seekOnStart) {
                                videoView.play(source, true, seekTime);
                            } else {

                                videoView.play(source);
                            }
                        }
                    }

                    // Posts the notification and moves the service to the foreground once the
                    // first play has been requested.
                    updateNotification();

                }


        return START_NOT_STICKY;
    }

    /**
     * Field initializers run at construction, so the listener exists before onStartCommand
     * attaches it.
     */
    private View.OnTouchListener touchListener = new FloatTouchListener(this);

    /**
     * Slides the window between its resting spot and the point x = half the screen width, y =
     * minus half the screen height. With false it saves the current x and y, heads to that point
     * and opens the popup at the end. With true it heads back to the saved spot and closes the
     * popup. Duration scales with the longer axis: on a 1920 px tall screen, y 0 to -960 gives
     * diffY 960, factor 0.5, so 200 ms.
     */
    protected void animateToPosition(WindowManager.LayoutParams startPosition, boolean dismissPopupOnEnd)
    {
        int heightOffset = -getResources().getDisplayMetrics().heightPixels / 2;
        int widthOffset = getResources().getDisplayMetrics().widthPixels / 2;
        int startX = startPosition.x;
        int startY = startPosition.y;

        if (!dismissPopupOnEnd)
        {
            this.startX = startX;
            this.startY = startY;
        }

        // Each diff is start minus target, so PositionAnimation subtracts it and lands on the
        // target at interpolated time 1.
        final int diffX = startPosition.x - (dismissPopupOnEnd ? this.startX : widthOffset);
        final int diffY = startPosition.y - (dismissPopupOnEnd ? this.startY : heightOffset);

        float diagonal = Math.max(Math.abs(diffX), Math.abs(diffY));
        float factor = diagonal / getResources().getDisplayMetrics().heightPixels;

        int duration = (int)(400 * factor);

        Animation animation = new PositionAnimation(this,startPosition, startX, diffX, startY, diffY);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new AnimationEndHandler(this,dismissPopupOnEnd));
        floatView.startAnimation(animation);
    }

    /**
     * Resting position saved when moving aside, and used as the target when moving back.
     */
    private int startX;
    private int startY;



    /**
     * Releases the player and clears the shared reference only while the overlay views still
     * exist. After cancel or pop they are already null, so this step is skipped. The window is
     * removed only when pop was set, since only then was it added.
     */
    @Override
    public void onDestroy()
    {
        if(floatView!=null && wrapperLayout!=null) {



            videoView.stop();

            PlaybackState.videoView=null;
            videoView.releasePlayer();
            if(isPopup)


                windowManager.removeViewImmediate(wrapperLayout);
        }
        super.onDestroy();
    }

    /**
     * AudioFocusListener passes this same field back when it abandons focus.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);


}
