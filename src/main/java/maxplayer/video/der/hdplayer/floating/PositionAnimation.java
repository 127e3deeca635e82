/*
 * Moves the floating window along a straight line on each animation frame by rewriting the shared
 * layout params and pushing them to the window manager. The deltas are subtracted, so callers pass
 * start minus target.
 */
package maxplayer.video.der.hdplayer.floating;

import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class PositionAnimation extends Animation
{
    PositionAnimation(FloatWindowService service, WindowManager.LayoutParams params, int startX, int deltaX, int startY, int deltaY)
    {
        this.service = service;
        this.params = params;
        this.startX = startX;
        this.deltaX = deltaX;
        this.startY = startY;
        this.deltaY = deltaY;
    }

    @SuppressWarnings("MemberCanBePrivate")
    final FloatWindowService service;

    final WindowManager.LayoutParams params;

    final int startX;
    final int deltaX;
    final int startY;
    final int deltaY;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // Example: with startX 0, deltaX -540 and interpolated time 0.5, x becomes 270.
        params.x = (int)(startX - deltaX * interpolatedTime);
        params.y = (int)(startY - deltaY * interpolatedTime);
        service.windowManager.updateViewLayout(service.wrapperLayout, params);
    }
}
