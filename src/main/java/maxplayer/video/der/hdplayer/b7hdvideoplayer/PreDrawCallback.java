/*
 * PreDrawListener hands this callback the ViewAnimator just before the view's next draw.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

public interface PreDrawCallback {
    void onReady(ViewAnimator viewAnimator);
}
