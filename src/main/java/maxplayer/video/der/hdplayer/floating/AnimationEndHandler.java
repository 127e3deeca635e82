/*
 * Runs when a window-position animation ends and then either closes the shared popup or opens it
 * under the wrapper layout, as chosen at construction.
 */
package maxplayer.video.der.hdplayer.floating;

import android.view.animation.Animation;

class AnimationEndHandler extends FloatWindowService.EmptyAnimationListener {
    AnimationEndHandler(FloatWindowService service, boolean dismissOnEnd) {
        // EmptyAnimationListener is an inner class, so its constructor needs an enclosing service
        // instance.
        service.super();
        this.service = service;
        this.dismissOnEnd = dismissOnEnd;
    }

    @SuppressWarnings("MemberCanBePrivate")
    final FloatWindowService service;
    final boolean dismissOnEnd;

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);

        if (dismissOnEnd)
            PopupHelper.dismissPopup();
        else
            PopupHelper.showPopup(service, service.wrapperLayout);
    }
}
