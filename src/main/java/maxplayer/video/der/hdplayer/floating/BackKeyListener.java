/*
 * Closes the shared popup when the back key reaches its content view and consumes that key, while
 * other keys pass through.
 */
package maxplayer.video.der.hdplayer.floating;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener
{
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PopupHelper.dismissPopup();
            return true;
        }

        return false;
    }
}
