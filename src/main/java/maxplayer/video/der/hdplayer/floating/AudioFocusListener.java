/*
 * Reacts to audio focus changes for the floating player service. Only a permanent loss does
 * anything: it gives up focus through the service's audio manager, passing the service's shared
 * listener field.
 */
package maxplayer.video.der.hdplayer.floating;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
    AudioFocusListener(FloatWindowService service) {
        this.service = service;
    }

    @SuppressWarnings("MemberCanBePrivate")
    final FloatWindowService service;

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Gain and both transient losses leave playback and focus as they are.
            case AudioManager.AUDIOFOCUS_GAIN:

                break;

            case AudioManager.AUDIOFOCUS_LOSS:

                service.audioManager.abandonAudioFocus(service.audioFocusListener);

                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                break;

        }
    }
}
