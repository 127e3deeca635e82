/*
 * Closes the shared popup 200 ms after a touch lands outside it and consumes that event. Other
 * touches go on to the popup's normal handling.
 */
package maxplayer.video.der.hdplayer.floating;

import android.view.MotionEvent;
import android.view.View;

final class OutsidePopupTouchListener implements View.OnTouchListener
{
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //noinspection SimplifiableIfStatement
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            PopupHelper.handler.postDelayed(new DismissPopupDelayedRunnable(this), 200);
            return true;
        }

        return false;
    }
}
