package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.view.View;

/**
 * Posted by showInfo: hides the info text again.
 */
final class InfoHideRunnable implements Runnable {
    final PlayerControlsView controls;

    InfoHideRunnable(PlayerControlsView controls) {
        this.controls = controls;
    }

    @Override
    public void run() {
        controls.infoView.setVisibility(View.GONE);
    }
}
