/*
 * Callback that ViewAnimator's listener adapter runs when an animation starts, set through
 * onStart.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

public interface StartListener {
    void onStart();
}
