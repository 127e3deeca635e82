/*
 * Lets the user drag the floating video window and tap it. A press records the window and finger
 * positions. A move more than 150 ms after the press shrinks the view, and from then on the window
 * follows the finger. Release restores the size, and a short total travel counts as a tap that
 * toggles the window between its resting spot and an aside position with the popup open.
 */
package maxplayer.video.der.hdplayer.floating;

import android.view.MotionEvent;
import android.view.View;

class FloatTouchListener implements View.OnTouchListener
{
    FloatTouchListener(FloatWindowService service) {
        this.service = service;
    }

    @SuppressWarnings("MemberCanBePrivate")
    final FloatWindowService service;
    private int startX;
    private int startY;

    private float downRawX;
    private float downRawY;

    private long downTime = 0;
    /**
     * Set once dragging starts and flipped back on release, so the next press starts undragged.
     */
    private boolean moved = false;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                startX = service.layoutParams.x;
                startY = service.layoutParams.y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE:

                // Offsets are measured from the press point in raw screen coordinates, so they
                // stay correct while the window itself moves under the finger.
                int deltaX = (int)(event.getRawX() - downRawX);
                int deltaY = (int)(event.getRawY() - downRawY);

                if (!moved && System.currentTimeMillis() - downTime > 150)
                {
                    service.floatView.startAnimation(service.scaleDown);
                    moved = true;
                }

                // Travel beyond 10 px in either axis resets the tap toggle to its unclicked state
                // and closes the popup, even before dragging has begun.
                if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10)
                {
                    service.clicked = false;

                    PopupHelper.dismissPopup();
                }

                if (moved)
                {
                    // Example: a window pressed at x 100 with the finger moved 40 px right is
                    // placed at x 140.
                    service.layoutParams.x = startX + deltaX;
                    service.layoutParams.y = startY + deltaY;
                    service.windowManager.updateViewLayout(service.wrapperLayout, service.layoutParams);
                }

                return true;

            case MotionEvent.ACTION_UP:

                if (moved)
                {
                    moved = !moved;
                    service.floatView.startAnimation(service.scaleUp);
                }

                service.windowManager.updateViewLayout(service.wrapperLayout, service.layoutParams);

                // Click
                if (Math.abs(event.getRawX() - downRawX) < 10 && Math.abs(event.getRawY() - downRawY) < 10)
                {
                    // A first tap animates the window aside and opens the popup at the end; a
                    // second tap animates it back and closes the popup. The clicked flag flips on
                    // every tap.
                    if (service.clicked)
                    {
                        service.animateToPosition(service.layoutParams, true);
                    }
                    else
                    {
                        service.animateToPosition(service.layoutParams, false);
                    }

                    service.clicked = !service.clicked;
                }

                return true;
        }

        // Other actions, such as cancel, are not consumed.
        return false;
    }
}
