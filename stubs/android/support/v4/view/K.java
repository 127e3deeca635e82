// Stand-in for the support library's ViewPropertyAnimatorCompat (obfuscated name K), over the
// view's android.view.ViewPropertyAnimator.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class K {

    private final View view;
    private final ViewPropertyAnimator animator;

    K(View view) {
        this.view = view;
        this.animator = view.animate();
    }

    /** Alpha. */
    public K a(float value) {
        animator.alpha(value);
        return this;
    }

    /** TranslationY. */
    public K b(float value) {
        animator.translationY(value);
        return this;
    }

    /** Duration. */
    public K a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Start delay. */
    public K b(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    /** Start delay. */
    public long c() {
        return animator.getStartDelay();
    }

    /** Listener. */
    public K a(final L listener) {
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.c(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.a(view);
            }
        });
        return this;
    }
}
