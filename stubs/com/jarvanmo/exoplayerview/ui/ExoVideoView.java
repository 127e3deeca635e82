// Stand-in for ExoPlayerView's video view: a SurfaceView in a frame, played through android.media.MediaPlayer.
package com.jarvanmo.exoplayerview.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class ExoVideoView extends FrameLayout {
    /** Told when a source has played to its end. */
    public interface ExoPlayerCallbacks {
        void onCompletion();
    }

    private MediaPlayer player;
    private SurfaceHolder holder;
    private ExoPlayerCallbacks callbacks;
    private boolean prepared;
    private boolean playWhenReady;
    private long startPosition;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        addView(surface);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder created) {
                holder = created;
                if (player != null) {
                    player.setDisplay(created);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder changed, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder destroyed) {
                holder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    /** Plays the source from the start. */
    public void play(SimpleMediaSource source) {
        play(source, true, 0);
    }

    /** Loads the source, starting at positionMs, playing once prepared if playWhenReady. */
    public void play(SimpleMediaSource source, boolean playWhenReady, long positionMs) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (startPosition > 0) {
                    mp.seekTo((int) startPosition);
                }
                if (this.playWhenReady) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(mp -> {
                if (callbacks != null) {
                    callbacks.onCompletion();
                }
            });
            // Handled errors, so that MediaPlayer does not report them as completions.
            player.setOnErrorListener((mp, what, extra) -> {
                Log.e("ExoVideoView", "Playback error " + what + "/" + extra);
                prepared = false;
                return true;
            });
        } else {
            player.reset();
        }
        prepared = false;
        this.playWhenReady = playWhenReady;
        startPosition = positionMs;
        setContentDescription(source.displayName);
        try {
            player.setDataSource(getContext(), Uri.parse(source.uri));
            if (holder != null) {
                player.setDisplay(holder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("ExoVideoView", "Cannot play " + source.uri, e);
        }
    }

    /** Toggles between playing and paused. */
    public void togglePlayPause() {
        playWhenReady = !playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                player.start();
            } else {
                player.pause();
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** The position in ms. */
    public long getCurrentPos() {
        return prepared ? player.getCurrentPosition() : startPosition;
    }

    public void stop() {
        if (player != null) {
            player.reset();
        }
        prepared = false;
        playWhenReady = false;
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void setExoPlayerCallbacks(ExoPlayerCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
