/*
 * Provides the on-screen playback controls of a video activity as a FrameLayout overlay: a top bar
 * (back, title, popup, background, repeat, rotate), a bottom bar (play/pause, lock, previous/next,
 * seek bar, times, scale mode) and a centre panel for volume and brightness. A Builder collects
 * options and the activity, and the constructor inflates the layout into this view, attaches it to
 * the anchor and shows it. One handler drives two messages: 1 slides the bars out after a delay,
 * and 2 refreshes the progress about once a second while the bars are showing and the player is
 * playing. Touch drags seek, change volume or change brightness, two fingers zoom, and the lock
 * turns touch handling off. Playback goes through PlayerControl; popup and background playback
 * hand the current index and position to FloatWindowService and finish the activity.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import app.ads.model.FormatUtils;
import app.ads.model.VideoItem;
import maxplayer.video.der.hdplayer.Activities.VideoPlayerActivity;
import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.DisplayUtils;
import maxplayer.video.der.hdplayer.Utils.PermissionUtils;
import maxplayer.video.der.hdplayer.Utils.PlaybackState;
import maxplayer.video.der.hdplayer.floating.FloatWindowService;

@SuppressLint({"ViewConstructor"})
public class PlayerControlsView extends FrameLayout {

    // Operations the controls call on the player. Positions and durations are read as milliseconds
    // by formatTime, setAspectRatio receives one of scaleModeNames, and setZoom receives "z_in" or
    // "z_out".
    public interface PlayerControl {
        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isComplete();

        boolean isPlaying();

        void pause();

        void seekTo(int i);


        void setAspectRatio(String str);
        void setZoom(String str);

        void start();

        void stop();

        void toggleOrientation();
    }

    // Set from the builder and replaceable through setMediaPlayerControlListener; the handler,
    // updateProgress, togglePlayPause and the icon update all check it for null first.
    private PlayerControl playerControl;
    private VideoPlayerActivity videoActivity;
    // Set in the constructor regardless of options, unlike audioManager, which initVolumeControl
    // sets only when volume gestures are enabled.
    public AudioManager audioService;
    private ViewGroup anchorView;
    private View controllerView;
    private ImageView backButton;
    private TextView titleView;
    private ImageView popupButton;
    private ImageView backgroundButton;
    private ImageView repeatButton;
    private ImageView rotateButton;
    private View centerLayout;
    private ProgressBar volumeBrightnessProgress;
    private TextView volumeBrightnessText;
    private View bottomLayout;
    private View topLayout;
    private ImageView pauseButton;
    private ImageView lockButton;
    private ImageView nextButton;
    private ImageView previousButton;
    private ImageView fullscreenButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    // Paired by index with scaleModeNames; both arrays have four entries, which is why scaleMode
    // cycles through 0 to 3.
    private int[] scaleModeIcons = {R.drawable.ar, R.drawable.crop, R.drawable.stretch,R.drawable.r0};
    private String[] scaleModeNames = {"Fit Screen","Crop","Stretch","100%"};
    private String videoTitle;
    // Index of the mode the scale button applies next. Starting at 1 means the first tap applies
    // "Crop", not "Fit Screen".
    private int scaleMode = 1;
    // When a flag is off, a drag that would start that gesture makes onTouchEvent return false
    // instead of acting.
    private boolean seekEnabled;
    private boolean volumeEnabled;
    private boolean brightnessEnabled;
    // maxVolume comes from the music stream; maxBrightness is fixed to 100 when a brightness drag
    // starts.
    private int maxVolume;
    private int maxBrightness;
    // Baselines captured when a vertical drag begins and reset to -1 on ACTION_UP; adjustVolume
    // and adjustBrightness add the drag offset to them.
    private int startVolume;
    private float startBrightness;
    TextView infoView;
    private int backIconRes;
    private int pauseIconRes;
    private int playIconRes;
    private int unlockIconRes;
    private int lockedIconRes;
    private int rotationIconRes;
    private int backgroundIconRes;
    private SurfaceView surfaceView;
    // Both point at the private "share" preferences file, which holds the "background" and
    // "repeat" flags toggled by the top-bar buttons.
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    // Hands out the focus listener built with this view, so the caller can register it with the
    // AudioManager.
    public AudioManager.OnAudioFocusChangeListener getAfChangeListener() {
        return this.audioFocusListener;
    }




    // Holds the view through a WeakReference, so delayed messages left in the queue do not keep
    // the view reachable after it is gone.
    private static class ControlHandler extends Handler {
        private final WeakReference<PlayerControlsView> controllerRef;

        ControlHandler(PlayerControlsView controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerControlsView controller = this.controllerRef.get();
            // Messages are dropped once the view has been collected or while no player is set.
            if (controller != null && controller.playerControl != null) {
                int pos;
                switch (msg.what) {
                    // Message 1 is the auto-hide timer that show() and resetHideTimer() schedule.
                    case 1:
                        controller.hideControlsAnimated();
                        return;
                    case 2:
                        pos = controller.updateProgress();
                        if (!controller.seeking && controller.showing && controller.playerControl.isPlaying()) {
                            // Schedules the next tick at the next whole second of playback: at
                            // position 12,300 the delay is 1000 - 300 = 700 ms. The loop stops
                            // once the user drags the bar, the bars hide or playback pauses, and
                            // show() or the seek bar restarts it.
                            sendMessageDelayed(obtainMessage(2), 1000 - (pos % 1000));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    // Requires Builder.activity to be a VideoPlayerActivity, since it is cast without a check. The
    // anchor must be set before show(), because show() does nothing visible without an anchor.
    public PlayerControlsView(Builder builder) {
        super(Builder.activity);
        this.playerControl = builder.playerControl;
        this.videoTitle = builder.videoTitle;
        this.seekEnabled = builder.seekEnabled;
        this.volumeEnabled = builder.volumeEnabled;
        this.brightnessEnabled = builder.brightnessEnabled;
        this.backIconRes = builder.backIconRes;
        this.pauseIconRes = builder.pauseIconRes;
        this.playIconRes = builder.playIconRes;
        this.unlockIconRes = builder.unlockIconRes;
        this.lockedIconRes = builder.lockedIconRes;
        this.rotationIconRes = builder.rotationIconRes;
        this.backgroundIconRes = builder.backgroundIconRes;
        this.surfaceView = builder.surfaceView;
        this.videoActivity = (VideoPlayerActivity) Builder.activity;
        this.audioService = (AudioManager) Builder.activity.getSystemService(Context.AUDIO_SERVICE);
        WindowManager.LayoutParams params = this.videoActivity.getWindow().getAttributes();
        // Forces the window to full brightness, so the first brightness drag starts from a
        // baseline of 100.
        params.screenBrightness = 1.0f;
        this.videoActivity.getWindow().setAttributes(params);
        setAnchorView(builder.anchorView);
        show();
    }

    // Splits milliseconds into fields, e.g. 3,725,000 ms is 3725 s, giving 1 hour, 2 minutes and 5
    // seconds and the text "1:02:05"; 65,000 ms has no hours and gives "01:05".
    private String formatTime(int timeMs) {
        int seconds = (timeMs / 1000) % 60;
        int minutes = ((timeMs / 1000) / 60) % 60;
        int hours = (timeMs / 1000) / 3600;
        // The Formatter appends to formatBuilder, so the builder is cleared first or the old text
        // would stay in front.
        this.formatBuilder.setLength(0);
        return hours > 0 ? this.formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : this.formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    // Converts both numbers to strings for FormatUtils.formatDuration and joins them with " / ";
    // used for the info text during a seek drag.
    private String formatPositionText(int position, int duration) {
        return FormatUtils.formatDuration(position + "") + " / " + FormatUtils.formatDuration(duration + "");
    }

    // With the "background" flag on, pressing back hands playback to the service and finishes the
    // activity; otherwise it only calls stop() on the player.
    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (PlayerControlsView.this.prefs.getBoolean("background", false)) {
                PlayerControlsView.this.startBackgroundPlayback();
            } else {
                PlayerControlsView.this.playerControl.stop();
            }
        }
    }

    private OnClickListener backClickListener = new BackClickListener();

    // Applies the current mode, then advances it: starting at 1, taps apply "Crop", "Stretch",
    // "100%", "Fit Screen" and then "Crop" again.
    private OnClickListener scaleClickListener = v -> {
        if (PlayerControlsView.this.scaleMode < 4) {
            playerControl.setAspectRatio(scaleModeNames[scaleMode]);
            fullscreenButton.setImageResource(scaleModeIcons[scaleMode]);
            showInfo(scaleModeNames[scaleMode]);
        }
        // Wraps 3 back to 0 so the index stays inside the four-entry arrays.
        scaleMode = scaleMode == 3 ? 0 : scaleMode + 1;
        show();
    };
    // Filled from ViewConfiguration in initViews; used as the dead zone for seek direction and
    // pinch direction.
    private int touchSlop;
    // -1 none, 0 seek, 1 volume, 2 brightness, 3 pinch zoom
    private int gestureMode;
    // Reference point of the active gesture, taken when the gesture is chosen. Seek drags move it
    // after each step, while volume and brightness drags keep it fixed.
    private float gestureX = -1.0f;
    private float gestureY = -1.0f;
    // seekDelta is the last step in position units and seekTarget the clamped position sent to
    // seekTo; a volume or brightness move sets seekTarget to -1.
    private float seekDelta = -1.0f;
    private float seekTarget = -1.0f;
    private Handler handler = new ControlHandler(this);
    // Set true by ShowStartListener and false by HideEndListener; show() starts the slide-in only
    // while it is false.
    private boolean showing;
    // Separate from the control handler so showInfo can clear its own pending tasks without
    // cancelling the hide timer or progress ticks.
    private Handler infoHandler = new Handler();
    // True while the finger is on the seek bar; updateProgress then leaves the bar alone so the
    // thumb is not pulled back during the drag.
    private boolean seeking;
    // Finger position at ACTION_DOWN, used to measure the drag until a gesture mode is chosen.
    private float downX = -1.0f;
    private float downY = -1.0f;
    // Finger spread from the previous pinch event; each move compares against it and then replaces
    // it.
    private float lastPinchDistance;

    // Ends the hide animation by stopping the progress ticks and clearing showing, so the next
    // show() animates the bars in again.
    class HideEndListener implements EndListener {
        HideEndListener() {
        }

        @Override
        public void onEnd() {
            PlayerControlsView.this.handler.removeMessages(2);
            PlayerControlsView.this.showing = false;
        }
    }

    class ShowAnimationListener implements PreDrawCallback {
        ShowAnimationListener() {
        }

        @Override
        public void onReady(ViewAnimator viewAnimator) {
            // Slides the top bar down from one bar height above its place to 0, then the bottom
            // bar up from one bar height below, 300 ms each.
            ViewAnimator.AnimatorBuilder builder = viewAnimator.animate();
            builder.translateYFrom(-PlayerControlsView.this.topLayout.getHeight(), 0.0f);
            builder.setDuration(300);
            ViewAnimator.AnimatorBuilder builder2 = builder.then(PlayerControlsView.this.bottomLayout);
            builder2.translateYFrom(PlayerControlsView.this.bottomLayout.getHeight(), 0.0f);
            builder2.setDuration(300);
            builder2.onStart(new ShowStartListener());
        }

        class ShowStartListener implements StartListener {
            ShowStartListener() {
            }

            @Override
            public void onStart() {
                // Marks the bars as showing and starts the progress loop immediately instead of
                // waiting a second.
                PlayerControlsView.this.showing = true;
                PlayerControlsView.this.handler.sendEmptyMessage(2);
            }
        }
    }

    // gestureType 2 seeks backwards, 1 forwards
    private void seekByGesture(float delta, int gestureType) {
        // Pauses on every step and sets seekGesture so ACTION_UP can resume. Long media move
        // 80,000 units per full screen width: on a 1080 px screen a 270 px step gives 80000 * 270
        // / 1080 = 20,000, i.e. 20 s forward.
        this.seekGesture = true;
        this.playerControl.pause();
        // For durations of 60 or less, a full screen width spans the whole duration instead of the
        // fixed 80,000.
        if (this.playerControl.getDuration() <= 60) {
            this.seekDelta = (this.playerControl.getDuration() * delta) / DisplayUtils.getScreenWidth(this.videoActivity, "pixel");
        } else {
            this.seekDelta = (80000.0f * delta) / DisplayUtils.getScreenWidth(this.videoActivity, "pixel");
        }
        // The caller passes a positive magnitude and the direction separately, so the sign is
        // applied here.
        if (gestureType == 2) {
            this.seekDelta = -this.seekDelta;
        }
        this.seekTarget = this.seekDelta + this.playerControl.getCurrentPosition();
        // Keeps the target within 0 and the duration before it is truncated to int and passed to
        // seekTo.
        if (this.seekTarget < 0.0f) {
            this.seekTarget = 0.0f;
        } else if (this.seekTarget > this.playerControl.getDuration()) {
            this.seekTarget = this.playerControl.getDuration();
        }
        this.playerControl.seekTo((int) this.seekTarget);
        updateProgress();
        showInfo(formatPositionText((int) this.seekTarget, this.playerControl.getDuration()));
    }

    // While true, onTouchEvent returns false and most bottom-bar controls are invisible; only the
    // lock button and the top bar stay usable.
    private boolean locked = false;
    private ViewConfiguration viewConfig;
    // seekGesture marks that a seek drag paused playback. wasPlaying is set true after the play
    // button pauses and false after it starts; a seek ends with start() only when it is false.
    private boolean seekGesture = false;
    private boolean wasPlaying = false;
    private boolean autoHideEnabled = true;
    // The AudioFocusListener instance is created with this view and handed out by
    // getAfChangeListener.
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    private OnClickListener lockClickListener = new LockClickListener();

    class LockClickListener implements View.OnClickListener {
        LockClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Toggling is followed by show() so the bars stay visible and the hide timer restarts.
            PlayerControlsView.this.toggleLock();
            PlayerControlsView.this.show();
        }
    }

    private void toggleLock() {
        // Does nothing until the layout has been inflated and a player is set.
        if (this.controllerView != null && this.fullscreenButton != null && this.playerControl != null) {
            if (this.locked) {
                this.locked = false;
                applyLockState(false);
                return;
            }
            this.locked = true;
            applyLockState(true);
        }
    }

    private OnClickListener nextClickListener = new NextClickListener();
    private OnClickListener playPauseClickListener = new PlayPauseClickListener();
    private OnClickListener previousClickListener = new PreviousClickListener();

    class PlayPauseClickListener implements View.OnClickListener {
        PlayPauseClickListener() {
        }

        @Override
        public void onClick(View v) {
            PlayerControlsView.this.togglePlayPause();
            PlayerControlsView.this.show();
        }
    }

    class NextClickListener implements View.OnClickListener {
        NextClickListener() {
        }

        @Override
        public void onClick(View v) {
            videoActivity.playNext();
            PlayerControlsView.this.show();
        }
    }

    // gestureType 4 lowers the brightness, 3 raises it
    private void adjustBrightness(float delta, int gestureType) {
        // Maps half the screen height to the full 0 to 100 range: on a 1920 px screen a 480 px
        // drag up gives 100 * 480 / 960 = 50, so a baseline of 40 becomes 90 and the window
        // brightness 0.9.
        this.centerLayout.setVisibility(View.VISIBLE);

        int brightness;
        float deltaV = (this.maxBrightness * delta) / (DisplayUtils.getScreenHeight(this.videoActivity, "pixel") / 2.0f);

        if (gestureType == 4) deltaV = -deltaV;

        // The int result is clamped to 0 to maxBrightness before it is applied.
        brightness = (int) (this.startBrightness + deltaV);
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > this.maxBrightness) {
            brightness = this.maxBrightness;
        }
        WindowManager.LayoutParams params = this.videoActivity.getWindow().getAttributes();
        // The window attribute takes 0.0 to 1.0, so the percentage is divided by 100 and
        // multiplied back for the progress bar.
        params.screenBrightness = brightness / 100.0f;
        try {
            this.videoActivity.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.volumeBrightnessProgress.setProgress((int) (params.screenBrightness * 100.0f));
        this.volumeBrightnessText.setText(MessageFormat.format("Brightness {0}%", brightness));
    }

    // gestureType 4 lowers the volume, 3 raises it
    private void adjustVolume(float delta, int gestureType) {
        this.centerLayout.setVisibility(View.VISIBLE);
        // Maps half the screen height to the full volume range. With 15 steps on a 1920 px screen
        // a 480 px drag up gives 15 * 480 / 960 = 7.5, truncated to 7, so a baseline of 5 becomes
        // 12.
        float deltaV = (this.maxVolume * delta) / (DisplayUtils.getScreenHeight(this.videoActivity, "pixel") / 2.0f);
        int index = this.startVolume;
        if (gestureType == 4) {
            deltaV = -deltaV;
        }
        // The offset is truncated to whole volume steps before clamping to 0 and maxVolume.
        index += (int) deltaV;
        if (index < 0) {
            index = 0;
        } else if (index > this.maxVolume) {
            index = this.maxVolume;
        }
        try {
            // Flag 0 changes the volume without showing the system volume UI.
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Integer percent of the stream maximum, e.g. 12 of 15 steps gives 1200 / 15 = 80%.
        int percent = index * 100 / maxVolume;
        this.volumeBrightnessProgress.setProgress(percent);
        this.volumeBrightnessText.setText(MessageFormat.format("Volume {0}%", percent));
    }

    class PreviousClickListener implements View.OnClickListener {
        PreviousClickListener() {
        }

        @Override
        public void onClick(View v) {
            videoActivity.playPrevious();
            PlayerControlsView.this.show();
        }
    }

    private OnClickListener rotateClickListener = new RotateClickListener();

    class RotateClickListener implements View.OnClickListener {
        RotateClickListener() {
        }

        @Override
        public void onClick(View v) {
            PlayerControlsView.this.rotateScreen();
            PlayerControlsView.this.show();
        }
    }

    // Pauses or starts depending on the player's own state, then records which way the button went
    // in wasPlaying for the seek handlers.
    private void togglePlayPause() {
        if (this.playerControl != null) {
            if (this.playerControl.isPlaying()) {
                this.playerControl.pause();
                this.wasPlaying = true;
            } else {
                this.playerControl.start();
                this.wasPlaying = false;
            }
            updatePlayPauseIcon();
        }
    }

    // Orientation handling belongs to the player; nothing happens before a player is set.
    private void rotateScreen() {
        if (this.playerControl != null) {
            this.playerControl.toggleOrientation();
        }
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        SeekBarListener() {
        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; setProgress calls from updateProgress arrive with fromUser
            // false and are ignored.
            if (PlayerControlsView.this.playerControl != null && fromUser) {
                // The bar runs from 0 to 1000, so progress is a per-mille fraction: 250 of a
                // 120,000 ms duration gives 30,000. The long math keeps progress times duration
                // from overflowing int.
                long newPosition = (((long) progress) * ((long) PlayerControlsView.this.playerControl.getDuration())) / 1000;
                PlayerControlsView.this.playerControl.seekTo((int) newPosition);
                if (PlayerControlsView.this.currentTimeView != null) {
                    PlayerControlsView.this.currentTimeView.setText(PlayerControlsView.this.formatTime((int) newPosition));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Shows the bars and stops the tick loop, so the once-a-second refresh does not fight
            // the drag.
            PlayerControlsView.this.show();
            PlayerControlsView.this.seeking = true;
            PlayerControlsView.this.handler.removeMessages(2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            PlayerControlsView.this.seeking = false;
            // Resumes playback unless the last play button press was a pause, then restarts the
            // hide timer and the ticks.
            if (!PlayerControlsView.this.wasPlaying) {
                PlayerControlsView.this.playerControl.start();
            }
            PlayerControlsView.this.show();
            PlayerControlsView.this.handler.sendEmptyMessage(2);
        }
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener();
    private AudioManager audioManager;

    // Without an anchor nothing is animated and showing keeps its value. Otherwise the top bar
    // slides up and the bottom bar slides down by their own heights, 300 ms each.
    private void hideControlsAnimated() {
        if (this.anchorView != null) {
            ViewAnimator.AnimatorBuilder builder = ViewAnimator.of(this.topLayout).animate();
            builder.translateY(-this.topLayout.getHeight());
            builder.setDuration(300);
            ViewAnimator.AnimatorBuilder builder2 = builder.then(this.bottomLayout);
            builder2.translateY(this.bottomLayout.getHeight());
            builder2.setDuration(300);
            builder2.onEnd(new HideEndListener());
        }
    }

    // Returns the current position so the handler can align the next tick, or 0 when there is no
    // player or the user is dragging the bar.
    private int updateProgress() {
        if (this.playerControl == null || this.seeking) {
            return 0;
        }
        int position = this.playerControl.getCurrentPosition();
        int duration = this.playerControl.getDuration();
        if (this.seekBar != null) {
            if (duration > 0) {
                // Scales to the 0 to 1000 bar: 30,000 of 120,000 gives 250. The long math avoids
                // int overflow once the position passes about 2,147,483 ms. A zero or negative
                // duration leaves the thumb as it is.
                this.seekBar.setProgress((int) ((1000 * ((long) position)) / ((long) duration)));
            }
            // Buffer percent 0 to 100 becomes 0 to 1000 to match the bar's range.
            this.seekBar.setSecondaryProgress(this.playerControl.getBufferPercentage() * 10);
        }
        if (this.totalTimeView != null) {
            this.totalTimeView.setText(formatTime(duration));
        }
        if (this.currentTimeView != null) {
            this.currentTimeView.setText(formatTime(position));
            // After completion the current time shows the full duration instead of the player's
            // reported position.
            if (this.playerControl.isComplete()) {
                this.currentTimeView.setText(formatTime(duration));
            }
        }
        // The title is rewritten on every refresh, so setVideoTitle takes effect at the next tick
        // or show().
        this.titleView.setText(this.videoTitle);
        return position;
    }

    public boolean isLocked() {
        return this.locked;
    }

    // Stores the anchor and rebuilds this view's content; volume setup runs after the layout
    // because it only needs the audio service, not the views.
    private void setAnchorView(ViewGroup view) {
        this.anchorView = view;
        // Old children are removed before the inflated controller is added.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        removeAllViews();
        View v = createControllerView();
        addView(v, params);
        initVolumeControl();
    }

    private void applyLockState(boolean locked) {
        // INVISIBLE keeps the hidden controls' space. The lock button and the top bar are left as
        // they are and stay usable.
        int visibility = locked ? View.INVISIBLE : View.VISIBLE;

        // The bottom bar's background goes transparent while locked, so only the lock button
        // appears on it.
        bottomLayout.setBackgroundColor(getResources()
                .getColor(locked ? R.color.colorTransparent : R.color.colorTranslucentBlack));

        lockButton.setImageResource(locked ? lockedIconRes : unlockIconRes);
        pauseButton.setVisibility(visibility);
        fullscreenButton.setVisibility(visibility);
        nextButton.setVisibility(visibility);
        previousButton.setVisibility(visibility);
        seekBar.setVisibility(visibility);
        currentTimeView.setVisibility(visibility);
        totalTimeView.setVisibility(visibility);
        rotateButton.setVisibility(visibility);
        popupButton.setVisibility(visibility);
    }


    // Inflates with no parent; the layout params come from addView in setAnchorView. initViews
    // must run right after, since every view field is read from controllerView.
    private View createControllerView() {
        this.controllerView = ((LayoutInflater) this.videoActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_controller, null);
        initViews();
        return this.controllerView;
    }

    // When volume gestures are off, audioManager stays null.
    private void initVolumeControl() {
        if (this.volumeEnabled) {
            this.audioManager = (AudioManager) this.videoActivity.getSystemService(Context.AUDIO_SERVICE);
            this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    private void initViews() {
        // Both fields read the same "share" file; the editor writes the flags the buttons toggle
        // and the back button reads.
        prefs = this.getContext().getSharedPreferences("share", Context.MODE_PRIVATE);
        prefsEditor = this.getContext().getSharedPreferences("share", Context.MODE_PRIVATE).edit();
        this.topLayout = this.controllerView.findViewById(R.id.layout_top);
        this.backButton = this.controllerView.findViewById(R.id.top_back);
        this.backButton.setImageResource(this.backIconRes);
        if (this.backButton != null) {
            this.backButton.requestFocus();
            this.backButton.setOnClickListener(this.backClickListener);
        }
        this.titleView = this.controllerView.findViewById(R.id.top_title);
        this.popupButton = this.controllerView.findViewById(R.id.ib_popup);
        this.backgroundButton = this.controllerView.findViewById(R.id.ib_background);
        this.repeatButton = this.controllerView.findViewById(R.id.ib_repeat);
        this.rotateButton = this.controllerView.findViewById(R.id.ib_rotation);
        this.centerLayout = this.controllerView.findViewById(R.id.layout_center);
        this.centerLayout.setVisibility(View.GONE);
        this.volumeBrightnessText = this.controllerView.findViewById(R.id.tv_volume_brightness);
        this.volumeBrightnessProgress = this.controllerView.findViewById(R.id.prg_volume_brightness);
        this.infoView = this.controllerView.findViewById(R.id.tv_info);
        this.bottomLayout = this.controllerView.findViewById(R.id.layout_bottom);
        this.pauseButton = this.controllerView.findViewById(R.id.bottom_pause);
        this.lockButton = this.controllerView.findViewById(R.id.bottom_lock);
        this.nextButton = this.controllerView.findViewById(R.id.bottom_next);
        this.previousButton = this.controllerView.findViewById(R.id.bottom_previous);
        this.fullscreenButton = this.controllerView.findViewById(R.id.bottom_fullscreen);
        this.seekBar = this.controllerView.findViewById(R.id.bottom_seekbar);
        // The slop is scaled to the display's density, so the dead zones keep the same physical
        // size across screens.
        this.viewConfig = ViewConfiguration.get(this.videoActivity);
        this.touchSlop = this.viewConfig.getScaledTouchSlop();
        if (this.rotateButton != null) {
            this.rotateButton.setOnClickListener(this.rotateClickListener);
        }

        if (popupButton != null) {
            // Without the permission it only requests it; with it, the popup starts with the
            // current index and position and the activity finishes.
            popupButton.setOnClickListener(vv -> {
                if (!PermissionUtils.hasPermission(this.getContext()))
                    PermissionUtils.requestPermission(this.getContext());
                else {

                    Intent pop = new Intent(Builder.activity, FloatWindowService.class);
                    pop.putExtra("pos", PlaybackState.currentIndex);
                    pop.putExtra("seek", true);
                    pop.putExtra("pop", true);
                    pop.putExtra("timetoseek", playerControl.getCurrentPosition());
                    // From Android O, startForegroundService is the documented way to start a
                    // service that must run in the foreground; older versions use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        ((Activity) this.getContext()).startForegroundService(pop);
                    else ((Activity) this.getContext()).startService(pop);
                    ((Activity) this.getContext()).finish();
                }
            });
        }
        if (backgroundButton != null) {
            // The headset icon reflects the saved "background" flag when the controls are built.
            if (!prefs.getBoolean("background", false))
                backgroundButton.setImageDrawable(getResources().getDrawable(R.drawable.headphones_png));
            else
                backgroundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_headset_green_24dp));
            backgroundButton.setOnClickListener(vv -> {
                if (!prefs.getBoolean("background", false)) {
                    // The flag is saved before the permission check, so it stays on even when only
                    // the permission request runs.
                    prefsEditor.putBoolean("background", true).apply();
                    backgroundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_headset_green_24dp));
                    if (!PermissionUtils.hasPermission(this.getContext()))
                        PermissionUtils.requestPermission(this.getContext());
                    else {

                        Intent pop = new Intent(Builder.activity, FloatWindowService.class);
                        pop.putExtra("pos", PlaybackState.currentIndex);
                        pop.putExtra("seek", true);
                        // Same hand-off as the popup button, but with "pop" false.
                        pop.putExtra("pop", false);
                        pop.putExtra("timetoseek", playerControl.getCurrentPosition());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            ((Activity) this.getContext()).startForegroundService(pop);
                        else ((Activity) this.getContext()).startService(pop);
                        ((Activity) this.getContext()).finish();
                    }
                } else {
                    prefsEditor.putBoolean("background", false).apply();
                   backgroundButton.setImageDrawable(getResources().getDrawable(R.drawable.headphones_png));
                }
            });
        }
        if (repeatButton != null) {
            // Shows one icon when "repeat" is off and another when it is on; each tap flips the
            // flag and swaps the icon.
            if (!prefs.getBoolean("repeat", false))
                repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_black_24dp));
             else
                repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
            repeatButton.setOnClickListener(vv -> {
                if (!prefs.getBoolean("repeat", false)) {
                    prefsEditor.putBoolean("repeat", true).apply();
                    repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                } else {
                    prefsEditor.putBoolean("repeat", false).apply();
                    repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_black_24dp));
                }

            });
        }
        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this.playPauseClickListener);
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this.nextClickListener);
        }
        if (this.previousButton != null) {
            this.previousButton.setOnClickListener(this.previousClickListener);
        }
        if (this.lockButton != null) {
            this.lockButton.setOnClickListener(this.lockClickListener);
        }
        if (this.fullscreenButton != null) {
            this.fullscreenButton.setOnClickListener(this.scaleClickListener);
        }
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
            // A per-mille range matches the 1000-based arithmetic in updateProgress and
            // onProgressChanged.
            this.seekBar.setMax(1000);
        }
        this.totalTimeView = this.controllerView.findViewById(R.id.bottom_time);
        this.currentTimeView = this.controllerView.findViewById(R.id.bottom_time_current);
        this.formatBuilder = new StringBuilder();
        // formatTime reuses this pair, clearing the builder before each format.
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
    }

    // Every call refreshes progress, restarts the 6-second hide timer and kicks the tick loop; the
    // slide-in and the attach happen only when the bars are hidden and an anchor exists.
    private void show() {
        if (!this.showing && this.anchorView != null) {
            LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // This view is added to the anchor only when the anchor holds exactly two children;
            // with any other count it is left where it is.
            if (this.anchorView.getChildCount() == 2) {
                this.anchorView.addView(this, tlp);
            }

            ViewAnimator.of(this.topLayout).addPreDrawListener(new ShowAnimationListener());
        }
        updateProgress();
        if (this.pauseButton != null) {
            this.pauseButton.requestFocus();
        }
        // Removing pending hide messages before sending makes repeated calls push the hide back
        // instead of queuing several hides.
        Message msg = this.handler.obtainMessage(1);
        this.handler.removeMessages(1);
        this.handler.sendMessageDelayed(msg, 6000);
        updatePlayPauseIcon();
        this.handler.sendEmptyMessage(2);
    }

    // Writes a 0.0 to 1.0 brightness straight to the window when the context is an Activity, and
    // does nothing otherwise.
    private void setWindowBrightness(float brightness) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness;
            activity.getWindow().setAttributes(lp);
        }
    }

    // Euclidean distance between two pointers, e.g. offsets 3 and 4 give 5; returns 0 when fewer
    // than two pointers are down.
    public float pointerDistance(MotionEvent ev, int first, int second) {
        if (ev.getPointerCount() < 2) {
            return 0.0f;
        }
        float offsetX = ev.getX(first) - ev.getX(second);
        float offsetY = ev.getY(first) - ev.getY(second);
        return (float) Math.sqrt((offsetX * offsetX) + (offsetY * offsetY));
    }

    // Applies "Fit Screen" and its icon, then advances scaleMode one step the same way the scale
    // button does.
    public void resetScaleMode() {
        if (this.scaleMode < 4) {
            this.playerControl.setAspectRatio(this.scaleModeNames[0]);
            this.fullscreenButton.setImageResource(this.scaleModeIcons[0]);
            showInfo(this.scaleModeNames[0]);
        }
        if (this.scaleMode == 3) {
            this.scaleMode = 0;
        } else {
            this.scaleMode = this.scaleMode + 1;
        }
        show();
    }

    // Shows the text at full opacity and schedules InfoHideRunnable 500 ms later.
    public void showInfo(String info) {
        this.infoView.setVisibility(View.VISIBLE);
        this.infoView.setAlpha(1.0f);
        this.infoView.setText(info);
        // Clearing earlier tasks means rapid calls, such as each seek step, keep the text up until
        // 500 ms after the last one.
        this.infoHandler.removeCallbacksAndMessages(null);
        this.infoHandler.postDelayed(new InfoHideRunnable(this), 500);
    }

    // Shows the pause icon while playing and the play icon otherwise; skipped until the layout and
    // the player exist.
    public void updatePlayPauseIcon() {
        if (this.controllerView != null && this.pauseButton != null && this.playerControl != null) {
            this.pauseButton.setImageResource(this.playerControl.isPlaying() ? this.pauseIconRes : this.playIconRes);
        }
    }

    // Sets the headset icon, then either requests the permission or starts the service with "pop"
    // false and the current position and finishes the activity. Does nothing before the background
    // button exists.
    public void startBackgroundPlayback() {
        if (backgroundButton != null) {
            backgroundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_headset_green_24dp));
            if (!PermissionUtils.hasPermission(this.getContext()))
                PermissionUtils.requestPermission(this.getContext());
            else {
                Intent pop = new Intent(Builder.activity, FloatWindowService.class);
                pop.putExtra("pos", PlaybackState.currentIndex);
                pop.putExtra("seek", true);
                pop.putExtra("pop", false);
                pop.putExtra("timetoseek", playerControl.getCurrentPosition());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    ((Activity) this.getContext()).startForegroundService(pop);
                else ((Activity) this.getContext()).startService(pop);
                ((Activity) this.getContext()).finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while locked means no gesture here sees later events of the same stream.
        if (this.locked) {
            return false;
        }
        float currentX;
        float currentY;
        // The mask drops the pointer index, so POINTER_DOWN stands for any pointer.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                // Each new touch starts with no gesture chosen; ACTION_MOVE picks one once the
                // drag passes 100 px.
                this.gestureMode = -1;
                break;
            case MotionEvent.ACTION_UP:
                // A touch that never became a gesture counts as a tap: hide the bars soon if they
                // are showing, show them otherwise.
                if (this.gestureMode == -1) {
                    resetHideTimer();
                }
                this.gestureMode = -1;
                this.startVolume = -1;
                this.startBrightness = -1.0f;
                this.centerLayout.setVisibility(View.GONE);
                // Resumes after a seek drag unless the play button had paused playback.
                if (this.seekGesture) {
                    this.seekGesture = false;
                    if (!this.wasPlaying) {
                        this.playerControl.start();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Until a mode is chosen the offset is measured from the down point, afterwards
                // from the gesture's reference point.
                if (this.gestureMode == -1) {
                    currentX = ev.getX() - this.downX;
                    currentY = ev.getY() - this.downY;
                } else {
                    currentX = ev.getX() - this.gestureX;
                    currentY = ev.getY() - this.gestureY;
                }
                // The horizontal test runs first, so a diagonal drag past 100 px on both axes
                // becomes a seek.
                if (this.gestureMode == -1 && Math.abs(currentX) > 100.0f) {
                    if (!this.seekEnabled) {
                        return false;
                    }
                    this.gestureMode = 0;
                    this.gestureX = ev.getX();
                    this.gestureY = ev.getY();
                } else if (this.gestureMode == -1 && Math.abs(currentY) > 100.0f) {
                    this.gestureX = ev.getX();
                    this.gestureY = ev.getY();
                     // The right half by raw screen X controls volume and the left half
                     // brightness; each is refused when its flag is off.
                     if (ev.getRawX() >= DisplayUtils.getScreenWidth(this.videoActivity,"pixel") / 2.0f) {
                        if (!this.volumeEnabled) {
                            return false;
                        }
                        this.gestureMode = 1;
                        // Reads audioManager, which initVolumeControl sets when volumeEnabled is
                        // true, the same flag checked just above.
                        this.startVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                    if (ev.getRawX() < DisplayUtils.getScreenWidth(this.videoActivity, "pixel") / 2.0f) {
                        if (!this.brightnessEnabled) {
                            return false;
                        }
                        this.gestureMode = 2;
                        this.maxBrightness = 100;
                        // The baseline is the window's own brightness scaled to 0 to 100, e.g. 1.0
                        // set by the constructor gives 100.
                        this.startBrightness = this.videoActivity.getWindow().getAttributes().screenBrightness * 100.0f;
                    }
                }
                if (this.gestureMode == 0) {
                    // Taken together the two tests pass only when the finger moved left by more
                    // than touchSlop; any other offset, including a small leftward one, seeks
                    // forward.
                    if (currentX <= this.touchSlop && currentX < -this.touchSlop) {
                        seekByGesture(-currentX, 2);
                        // The reference point moves to the current finger position, offset by half
                        // the slop, so the next step measures only new movement.
                        this.gestureX = ev.getX() + this.touchSlop / 2;
                    } else {
                        seekByGesture(currentX, 1);
                        this.gestureX = ev.getX() - this.touchSlop / 2;
                    }
                    return true;
                }
                // Volume and brightness use the offset from the fixed reference point, so each
                // move sets the level from the baseline instead of adding to the last step. Up is
                // negative Y and raises the level.
                if (this.gestureMode == 1 || this.gestureMode == 2) {
                    this.seekTarget = -1.0f;
                    switch (this.gestureMode) {
                        case 1:
                            if (currentY <= 0.0f) {
                                adjustVolume(-currentY, 3);
                            } else {
                                adjustVolume(currentY, 4);
                            }
                            break;
                        case 2:
                            if (currentY <= 0.0f) {
                                adjustBrightness(-currentY, 3);
                            } else {
                                adjustBrightness(currentY, 4);
                            }
                            break;
                    }
                    return true;
                }
                // Moves that reach here with fewer or more than two pointers, or without pinch
                // mode, are consumed without action.
                if (ev.getPointerCount() != 2 || this.gestureMode != 3) {
                    return true;
                }
                if (isLocked()) {
                    return false;
                }
                float pinchDistance = pointerDistance(ev, 0, 1);
                // Both tests hold only when the spread shrank by more than touchSlop, which zooms
                // out; any other change zooms in.
                if (pinchDistance - this.lastPinchDistance <= this.touchSlop
                        && pinchDistance - this.lastPinchDistance < -this.touchSlop) {
                    this.playerControl.setZoom("z_out");
                } else {
                    this.playerControl.setZoom("z_in");
                }
                this.lastPinchDistance = pinchDistance;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only if no drag gesture was chosen first.
                if (this.gestureMode == -1) {
                    this.gestureMode = 3;
                    this.lastPinchDistance = pointerDistance(ev, 0, 1);
                }
                break;
            default:
                break;
        }
        return true;
    }

    // Besides this view, only the play/pause button and the seek bar are enabled or disabled; the
    // other buttons keep their state.
    @Override
    public void setEnabled(boolean enabled) {
        if (this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }
        if (this.seekBar != null) {
            this.seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    // Swaps the player the controls drive and syncs the play/pause icon with it right away.
    public void setMediaPlayerControlListener(PlayerControl mediaPlayerControl) {
        this.playerControl = mediaPlayerControl;
        updatePlayPauseIcon();
    }

    // Null when volume gestures are disabled, since only initVolumeControl sets it.
    public AudioManager getAudioManager() {
        return this.audioManager;
    }

    public void setVideoTitle(String title) {
        this.videoTitle = title;
    }

    // Puts the bar and the icon at the start and seeks the player to 0; needs the layout and a
    // player to be set.
    public void resetProgress() {
        this.seekBar.setProgress(0);
        this.pauseButton.setImageResource(this.playIconRes);
        this.playerControl.seekTo(0);
    }

    // Called on a tap. When showing, the hide runs after 100 ms instead of the usual 6000; when
    // hidden, the bars are shown.
    public void resetHideTimer() {
        if (isShowing()) {
            Message msg = this.handler.obtainMessage(1);
            this.handler.removeMessages(1);
            this.handler.sendMessageDelayed(msg, 100);
            return;
        }
        show();
    }

    public boolean isShowing() {
        return this.showing;
    }

    // Gestures default to enabled and icons to the app's default drawables; build() needs the
    // anchor that the controls attach to.
    public static class Builder {
        /**
         * Static, so every builder and every controls view reads the activity from the most
         * recently constructed builder.
         */
        public static Activity activity;
        private ViewGroup anchorView;
        private SurfaceView surfaceView;
        private boolean brightnessEnabled = true;
        private boolean volumeEnabled = true;
        private boolean seekEnabled = true;
        private int backIconRes = R.drawable.ic_back;
        private int unlockIconRes = R.drawable.ic_unlock;
        private int rotationIconRes = R.drawable.ic_rotation;
        private int pauseIconRes = R.drawable.ic_pause;
        private int playIconRes = R.drawable.ic_play;
        private int backgroundIconRes = R.drawable.ic_background;
        private int lockedIconRes = R.drawable.ic_lock;
        private String videoTitle = "";
        private PlayerControl playerControl;

        public Builder(Activity activity, PlayerControl playerControl) {
            // Overwrites the shared static activity, which the PlayerControlsView constructor then
            // reads.
            Builder.activity = activity;
            this.playerControl = playerControl;
        }

        public Builder setCurrentIndex(int index) {
            // Writes the shared PlaybackState index immediately, not into this builder, so it
            // applies even if build() is never called.
            PlaybackState.currentIndex = index;
            return this;
        }

        public Builder setSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder setTitle(String title) {
            this.videoTitle = title;
            return this;
        }

        public Builder setVideoList(ArrayList<VideoItem> videoList) {
            // Stores the list in the shared PlaybackState immediately rather than in this builder.
            PlaybackState.playlist = videoList;
            return this;
        }

        public Builder setBrightnessEnabled(boolean enabled) {
            this.brightnessEnabled = enabled;
            return this;
        }

        public PlayerControlsView build(ViewGroup anchorView) {
            // Constructing the view inflates it, attaches it to the anchor and shows it at once.
            this.anchorView = anchorView;
            return new PlayerControlsView(this);
        }

        public Builder setVolumeEnabled(boolean enabled) {
            this.volumeEnabled = enabled;
            return this;
        }

        public Builder setSeekEnabled(boolean enabled) {
            this.seekEnabled = enabled;
            return this;
        }
    }
}
