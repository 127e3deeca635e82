/*
 * One-shot pre-draw hook: on the first draw pass where the view exists, it unregisters itself,
 * hands the ViewAnimator to the callback, and returns false so that frame's draw is skipped.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PreDrawCallback callback;
    final ViewAnimator target;

    PreDrawListener(ViewAnimator target, PreDrawCallback callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public boolean onPreDraw() {
        if (target.view != null) {
            target.view.getViewTreeObserver().removeOnPreDrawListener(this);
            if (callback != null) {
                callback.onReady(target);
            }
        }
        return false;
    }
}
