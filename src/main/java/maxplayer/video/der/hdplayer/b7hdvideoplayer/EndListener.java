/*
 * Callback that ViewAnimator's listener adapter runs when an animation ends.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

public interface EndListener {
    void onEnd();
}
