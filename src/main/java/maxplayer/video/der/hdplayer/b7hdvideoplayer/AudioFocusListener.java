/*
 * Reacts only to a lasting loss of audio focus, by giving the focus up through the controls' audio
 * service; short losses, ducking and regained focus change nothing.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final PlayerControlsView controls;

    AudioFocusListener(PlayerControlsView controls) {
        this.controls = controls;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            controls.audioService.abandonAudioFocus(controls.audioFocusListener);
        }
    }
}
