package maxplayer.video.der.hdplayer.floating;

import com.jarvanmo.exoplayerview.ui.ExoVideoView;

/**
 * At the end of a video the floating player moves to the next one when "repeat" is on, and plays
 * the same one again otherwise, as the full-screen player does.
 */
class FloatPlayerCallbacks implements ExoVideoView.ExoPlayerCallbacks {
    final FloatWindowService service;

    FloatPlayerCallbacks(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onCompletion() {
        if (service.preferences.getBoolean("repeat", false)) {
            service.playNext();
        } else {
            service.playCurrent();
        }
    }
}
