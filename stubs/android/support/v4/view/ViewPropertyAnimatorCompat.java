// Stand-in for the support library's ViewPropertyAnimatorCompat, over the view's
// android.view.ViewPropertyAnimator.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewPropertyAnimatorCompat {

    private final View view;
    private final ViewPropertyAnimator animator;

    ViewPropertyAnimatorCompat(View view) {
        this.view = view;
        this.animator = view.animate();
    }

    public ViewPropertyAnimatorCompat alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public ViewPropertyAnimatorCompat translationY(float value) {
        animator.translationY(value);
        return this;
    }

    public ViewPropertyAnimatorCompat setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewPropertyAnimatorCompat setStartDelay(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    public long getStartDelay() {
        return animator.getStartDelay();
    }

    public ViewPropertyAnimatorCompat setListener(final ViewPropertyAnimatorListener listener) {
        // A null listener is wrapped too, so a callback then throws, whereas the library passes
        // null on and clears the listener.
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(view);
            }
        });
        return this;
    }
}
