package maxplayer.video.der.hdplayer.floating;

import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;

import java.io.File;

import maxplayer.video.der.hdplayer.Utils.PlaybackState;

/**
 * At the end of a video the floating player moves to the next one when "repeat" is on, and plays
 * the same one again otherwise, as the full-screen player does. A single file (-1) has no list
 * and plays again.
 */
class FloatPlayerCallbacks implements ExoVideoView.ExoPlayerCallbacks {
    final FloatWindowService service;

    FloatPlayerCallbacks(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onCompletion() {
        if (PlaybackState.currentIndex == -1) {
            SimpleMediaSource source = new SimpleMediaSource(String.valueOf(service.uri));
            source.setDisplayName(new File(String.valueOf(service.uri)).getName());
            PlaybackState.videoView.play(source);
        } else if (service.preferences.getBoolean("repeat", false)) {
            service.playNext();
        } else {
            service.playCurrent();
        }
    }
}
