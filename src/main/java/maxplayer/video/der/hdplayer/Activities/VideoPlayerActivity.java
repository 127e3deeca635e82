/*
 * Full-screen player that shows one item of a playlist through a MediaPlayer drawn on a resizable
 * surface, while an on-screen controller drives it through the PlayerControl methods. onCreate
 * reads the list, index and start offset from the intent, or wraps a bare URI as a one-item list.
 * The player is only built once the surface exists, when surfaceCreated calls preparePlayer. When
 * the player reports prepared, onPrepared seeks by the offset, requests audio focus and starts
 * playback. Moving through the list goes through loadCurrentVideo. The "enter" preference is true
 * from create until prepared, and onCompletion does not advance while it is true.
 */
package maxplayer.video.der.hdplayer.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.common.logging.Logger;

import com.salaudioplayer.harjot.MusicDNA.MusicDNAApplication;

import app.ads.model.VideoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.DisplayUtils;
import maxplayer.video.der.hdplayer.Utils.HistoryStore;
import maxplayer.video.der.hdplayer.Utils.PlaybackState;
import maxplayer.video.der.hdplayer.b7hdvideoplayer.PlayerControlsView;
import maxplayer.video.der.hdplayer.b7hdvideoplayer.ResizeSurfaceView;

/**
 * Activity that creates a MediaPlayer, sets a Surface to it to display the video,
 * and sets click listeners to control the player.
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, PlayerControlsView.PlayerControl,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
	private View loadingView;
	/**
	 * Built once, by the first preparePlayer call. A back press that closes the player sets it to
	 * null, and surfaceDestroyed reads that to choose between releasing and pausing.
	 */
	PlayerControlsView controller;
	private String videoPath;
	private Uri videoUri;
	private String videoTitle;
	MediaPlayer mediaPlayer;
	ResizeSurfaceView surfaceView;
	private View videoContainer;
	private int videoHeight;
	private int videoWidth;
	/**
	 * Start offset in milliseconds, added to the position once the player is prepared; zero means
	 * play from the beginning.
	 */
	private Long seekOffset;
	/**
	 * Set by onCompletion and cleared by onPrepared and start; read through isComplete.
	 */
	private boolean completed;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	/**
	 * Last mode chosen through setAspectRatio, reused by setZoom and on configuration changes.
	 */
	private String scaleMode = "Fit Screen";
	private List<VideoItem> playlist = new ArrayList<>();
	/**
	 * Index into playlist; playNext and playPrevious only move it within 0 to size - 1.
	 */
	private int currentIndex;

	/**
	 * Uses the system audio service when the controller supplies none, then asks for lasting focus
	 * on the music stream; returns true only when focus is granted.
	 */
	private boolean requestAudioFocus(AudioManager audioFocusCheckService, AudioManager.OnAudioFocusChangeListener afChangeListener) {
		if (audioFocusCheckService == null) {
			audioFocusCheckService = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		}
		int result = audioFocusCheckService.requestAudioFocus(afChangeListener,
				/* Use the music stream. */ AudioManager.STREAM_MUSIC,
				/* Request permanent focus. */ AudioManager.AUDIOFOCUS_GAIN);
		return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
	}

	/**
	 * Switches to playlist[currentIndex]. It records the item in history, refreshes the path, URI
	 * and title, and clears the offset so the new item starts at zero and preparePlayer releases
	 * the old player. The controller must already exist.
	 */
	private void loadCurrentVideo() {
		HistoryStore.add(this, playlist.get(currentIndex));

		videoPath=playlist.get(currentIndex).getPath();
		videoTitle=playlist.get(currentIndex).getTitle();
		videoUri=Uri.parse(videoPath);
		this.seekOffset = 0L;
		this.controller.setVideoTitle(videoTitle);
		this.preparePlayer();
	}

	/**
	 * The player is reset before it is released, and the field is nulled so surfaceCreated and the
	 * null checks in the control methods see that no player exists.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void preparePlayer() {
		try {
			// Only a zero offset releases the current player before a new one replaces the field.
			if (this.seekOffset == 0L) {
				this.releasePlayer();
			}

			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setOnVideoSizeChangedListener(this);
			if (this.controller == null) {
				PlayerControlsView.Builder cBuilder =new PlayerControlsView.Builder(this, this);
				cBuilder.setTitle(videoTitle);
				// The controller gets its own list built from the playlist, along with the current
				// index.
				ArrayList<VideoItem> list=new ArrayList<>();
				list.addAll(playlist);
				cBuilder.setVideoList(list);
				cBuilder.setCurrentIndex(currentIndex);
				cBuilder.setBrightnessEnabled(true);
				cBuilder.setSurfaceView(surfaceView);
				cBuilder.setVolumeEnabled(true);
				cBuilder.setSeekEnabled(true);
				this.controller = cBuilder.build((FrameLayout) findViewById(R.id.videoSurfaceContainer));
			}
			// Stays visible until onPrepared hides it.
			this.loadingView.setVisibility(View.VISIBLE);

				try {
					// Prepares synchronously on the calling thread; an IOException here is only
					// logged.
					this.mediaPlayer.setDataSource(this, this.videoUri);
					this.mediaPlayer.prepare();
				}catch (IOException e){
					e.printStackTrace();
				}


			this.mediaPlayer.setOnPreparedListener(this);
			this.mediaPlayer.setOnCompletionListener(this);
			// Attaches the surface holder so the decoded frames have somewhere to draw.
			this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Releases the player, tells the application the video player closed, with an empty callback,
	 * and finishes the activity.
	 */
	@Override
	public void stop() {
		releasePlayer();
		MusicDNAApplication.getInstance().onVideoPlayerClosed(() -> {});
		VideoPlayerActivity.this.finish();
	}

	@Override
	public void seekTo(int i) {
		if (mediaPlayer != null) {
			this.mediaPlayer.seekTo(i);
		}
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * Resizes the surface for the requested zoom, using the screen size in pixels and the player's
	 * current video size, then shows the resulting zoom percentage on the controller.
	 */
	@Override
	public void setZoom(String zoom) {
		if (this.mediaPlayer != null) {
			this.surfaceView.adjustSize(DisplayUtils.getScreenWidth(this, "pixel"),
				DisplayUtils.getScreenHeight(this, "pixel"), this.mediaPlayer.getVideoWidth(),
				this.mediaPlayer.getVideoHeight(), this.scaleMode, zoom);
			this.controller.showInfo(surfaceView.getZoomPercentage()+"%");
		}
	}

	@Override
	public void toggleOrientation() {
		this.setRequestedOrientation(this.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}


	/**
	 * Uses the video size recorded in onPrepared, which is 0 by 0 until the first preparation.
	 */
	@Override
	public void setAspectRatio(String scaleMode) {
		this.scaleMode = scaleMode;
		this.surfaceView.adjustSize(DisplayUtils.getScreenWidth(this, "pixel"),
				DisplayUtils.getScreenHeight(this, "pixel"), this.videoWidth, this.videoHeight,
				this.scaleMode);
	}

	@Override
	public int getCurrentPosition() {
		return this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		return this.mediaPlayer != null ? this.mediaPlayer.getDuration() : 0;
	}


	@Override
	public boolean isComplete() {
		return this.completed;
	}

	@Override
	public boolean isPlaying() {
		return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
	}

	/**
	 * Compares the requested orientation, not the measured one, so it is false until landscape has
	 * been requested.
	 */
	public boolean isLandscape() {
		return this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	/**
	 * Does nothing on the last item. Otherwise the new index is also copied into the static
	 * PlaybackState.currentIndex before the item loads.
	 */
	public void playNext() {
		if ( currentIndex + 1 < playlist.size()) {
			currentIndex++;
			PlaybackState.currentIndex =this.currentIndex;
			loadCurrentVideo();
		}
	}

	public void playPrevious() {
		if ( currentIndex - 1 >= 0) {
			currentIndex--;
			PlaybackState.currentIndex = this.currentIndex;
			loadCurrentVideo();
		}
	}

	/**
	 * With the "background" preference set, the back press goes to the controller's background
	 * playback and the activity is not closed here. Otherwise the player is stopped, released and
	 * the activity closes, but only while the controller is unlocked; a locked controller makes
	 * the back press do nothing.
	 */
	@Override
	public void onBackPressed() {
		if(preferences.getBoolean("background",false))
		{
			controller.startBackgroundPlayback();
		}
		else{
		if (this.controller != null && !this.controller.isLocked()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			controller = null;
			MusicDNAApplication.getInstance().onVideoPlayerClosed(() -> {});
			super.onBackPressed();
		}
		}
	}

	/**
	 * Resets the controller's progress. Unless "enter" is still true, it then plays the next item
	 * when "repeat" is set, or reloads the same item from zero otherwise. With repeat on at the
	 * last item, playNext leaves playback stopped.
	 */
	@Override
	public void onCompletion(MediaPlayer mPlayer) {
		this.completed = true;
		this.controller.resetProgress();
		if (!this.preferences.getBoolean("enter", false)) {
			if(this.preferences.getBoolean("repeat",false))
			{
				seekOffset=0L;
				this.playNext();
			}
			else {
				this.seekOffset = 0L;
				this.loadCurrentVideo();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Skipped until a video size is known; after that the surface is refitted to the new
		// screen size using its own current dimensions.
		if (this.videoWidth > 0 && this.videoHeight > 0) {

			this.surfaceView.adjustSize(DisplayUtils.getScreenWidth(this, "pixel"),
					DisplayUtils.getScreenHeight(this, "pixel"), surfaceView.getWidth(),
					surfaceView.getHeight(), this.scaleMode);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.preferences = getSharedPreferences("share", Activity.MODE_PRIVATE);
		this.preferencesEditor = getSharedPreferences("share", Activity.MODE_PRIVATE).edit();
		setContentView(R.layout.activity_video_player);

		// Playlist launch: the bundle carries the list and index, and the intent may carry a seek
		// offset that defaults to 0.
		Bundle videoInfo = getIntent().getBundleExtra("video_info");
		if (videoInfo != null) {
			this.playlist = (List<VideoItem>) videoInfo.getSerializable("video_list");
			this.currentIndex = videoInfo.getInt("video_index");
			this.seekOffset = getIntent().getLongExtra("video_seek",0);
			this.videoPath=playlist.get(currentIndex).getPath();
			this.videoTitle=playlist.get(currentIndex).getTitle();
			HistoryStore.add(this, playlist.get(currentIndex));

			// An empty or null path finishes the activity without setting a URI.
			if (videoPath==null || videoPath.isEmpty()) {
				VideoPlayerActivity.this.finish();
			} else {
					videoUri=Uri.parse(videoPath);

			}
		} else {
			// A single file: it becomes a one-item playlist, so the controller and the end of
			// playback work as for a list.
			videoUri = this.getIntent().getData();
			this.seekOffset = getIntent().getLongExtra("video_seek",0);
			this.videoTitle = videoUri.getLastPathSegment();
			// The item reuses the URI string for both the path fields and the title for both name
			// fields.
			this.playlist = Collections.singletonList(new VideoItem(-1, videoTitle, videoTitle, videoUri.toString(), videoUri.toString(), 0, null, null, null, 0));
		}

		this.surfaceView = findViewById(R.id.videoSurface);

		this.videoContainer = findViewById(R.id.video_container);


		this.loadingView = findViewById(R.id.loading);
		// Player creation waits for this callback's surfaceCreated.
		this.surfaceView.getHolder().addCallback(this);
		this.videoContainer.setOnClickListener(new ContainerClickListener());
		// Marks that the player has not yet prepared; onPrepared clears it.
		this.preferencesEditor.putBoolean("enter", true).apply();
	}

	@Override
	public void onPrepared(MediaPlayer mPlayer) {
		this.preferencesEditor.putBoolean("enter", false).apply();

		this.loadingView.setVisibility(View.GONE);
		this.surfaceView.setVisibility(View.VISIBLE);
		this.completed = false;
		this.videoHeight = mPlayer.getVideoHeight();
		this.videoWidth = mPlayer.getVideoWidth();

		// The seek is capped at the duration. For example, an offset of 90000 on a 60000 ms video
		// seeks to 60000, while an offset of 5000 from position 0 seeks to 5000.
		if (this.seekOffset != 0) {
			int currentPosition = this.mediaPlayer.getCurrentPosition();
			if (this.seekOffset.intValue() + currentPosition <= this.mediaPlayer.getDuration()) {
				this.mediaPlayer.seekTo(currentPosition + this.seekOffset.intValue());
			} else {
				this.mediaPlayer.seekTo(this.mediaPlayer.getDuration());
			}
		}
		// Asks for focus with the controller's audio service and focus-change listener, then
		// starts playback right after.
		requestAudioFocus(controller.audioService,controller.getAfChangeListener());
		this.mediaPlayer.start();
		this.controller.resetScaleMode();
		this.controller.updatePlayPauseIcon();




	}



	/**
	 * Touches that reach the activity are reported as not handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Ignored until onPrepared has recorded a size. After that it fits the video to the
		// container with "Fit Screen", whatever scaleMode holds.
		if (this.videoHeight > 0 && this.videoWidth > 0) {
			this.surfaceView.adjustSize(this.videoContainer.getWidth(),
					this.videoContainer.getHeight(), mediaPlayer.getVideoWidth(),
					mediaPlayer.getVideoHeight(), "Fit Screen");
		}

	}

	@Override
	public void pause() {
		if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.pause();
		}
	}

	@Override
	public void start() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.start();
			// A manual start after the end clears the completed flag.
			this.completed = false;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The first surface builds the player; a recreated surface reattaches the existing player
		// and resumes playback.
		if (this.mediaPlayer == null) {
			this.preparePlayer();
		} else {
			this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
			this.mediaPlayer.start();
		}

	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder) {
		// With no controller, after a back press has nulled it, the player is released; otherwise
		// it is only paused so surfaceCreated can resume it.
		if (this.controller == null) {
			this.releasePlayer();
		} else if (this.mediaPlayer != null) {
			this.mediaPlayer.pause();
		}

	}

	/**
	 * A tap on the video container restarts the controller's auto-hide timer; before the
	 * controller exists, the tap is only logged.
	 */
	class ContainerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (VideoPlayerActivity.this.controller != null) {
				VideoPlayerActivity.this.controller.resetHideTimer();
			} else {
				Logger.log("VideoPlayerActivity onClick controller is null");
			}

		}
	}
}
