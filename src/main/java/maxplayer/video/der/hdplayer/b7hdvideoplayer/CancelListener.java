/*
 * Callback that ViewAnimator's listener adapter runs when an animation is cancelled.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

public interface CancelListener {
    void onCancel();
}
