/*
 * Fluent wrapper for view animations: of wraps a view, animate builds an AnimatorBuilder over
 * ViewCompat's property animator, and the builder's alpha, translation, duration and delay calls
 * go straight to that animator. Start, end and cancel events reach the listeners stored on the
 * builder through AnimatorListenerAdapter. addPreDrawListener defers work until the view's next
 * draw through a one-shot PreDrawListener.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Wraps a view that may be null; setTranslationY allows that, addPreDrawListener needs a non-null view.
 */
public class ViewAnimator {

    View view;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public ViewAnimator setTranslationY(float translationY) {
        if (view != null) {
            ViewCompat.setTranslationY(view, translationY);
        }
        return this;
    }

    public static ViewAnimator of(View view) {
        return new ViewAnimator(view);
    }

    /**
     * Each call makes a fresh builder, which sets its own listener on the view's animator.
     */
    public AnimatorBuilder animate() {
        return new AnimatorBuilder(this);
    }

    public void addPreDrawListener(PreDrawCallback callback) {
        PreDrawListener listener = new PreDrawListener(this, callback);
        // The view must be non-null here; the listener removes itself after the first pre-draw
        // pass.
        view.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    public static class AnimatorBuilder {

        final ViewPropertyAnimatorCompat compat;
        final ViewAnimator owner;

        EndListener endListener;
        StartListener startListener;
        CancelListener cancelListener;

        AnimatorBuilder(ViewAnimator owner) {
            this.compat = ViewCompat.animate(owner.view);
            this.owner = owner;
            // The adapter is attached at construction and reads the listener fields only when
            // events fire, so onStart and onEnd may be called at any point in the chain.
            this.compat.setListener(new AnimatorListenerAdapter(this));
        }

        public AnimatorBuilder alpha(float alpha) {
            compat.alpha(alpha);
            return this;
        }

        /**
         * The start goes through owner.setTranslationY, not this builder; only translateY is added
         * to the builder.
         */
        public AnimatorBuilder translateYFrom(float fromY, float translateY) {
            this.owner.setTranslationY(fromY);
            return translateY(translateY);
        }

        public AnimatorBuilder setDuration(long duration) {
            compat.setDuration(duration);
            return this;
        }

        /**
         * Switches the chain to another view; only the start delay is carried over, while
         * listeners and duration set on this builder stay behind.
         */
        public AnimatorBuilder then(View view) {
            ViewAnimator next = new ViewAnimator(view);
            next.animate().setStartDelay(compat.getStartDelay());
            return next.animate();
        }

        public AnimatorBuilder onEnd(EndListener l) {
            this.endListener = l;
            return this;
        }

        public AnimatorBuilder onStart(StartListener l) {
            this.startListener = l;
            return this;
        }

        public AnimatorBuilder translateY(float value) {
            compat.translationY(value);
            return this;
        }

        public AnimatorBuilder setStartDelay(long startDelay) {
            compat.setStartDelay(startDelay);
            return this;
        }
    }

    static class AnimatorListenerAdapter implements ViewPropertyAnimatorListener {

        /**
         * Listener fields are read at event time and may still be unset, hence each null check.
         */
        AnimatorBuilder builder;

        public AnimatorListenerAdapter(AnimatorBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void onAnimationStart(View view) {
            if (builder != null && builder.startListener != null) {
                builder.startListener.onStart();
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            if (builder != null && builder.endListener != null) {
                builder.endListener.onEnd();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            if (builder != null && builder.cancelListener != null) {
                builder.cancelListener.onCancel();
            }
        }
    }
}
