/*
 * Closes whichever popup window PopupHelper holds when the delayed task runs, which need not be
 * the one that was touched.
 */
package maxplayer.video.der.hdplayer.floating;

class DismissPopupDelayedRunnable implements Runnable
{
    DismissPopupDelayedRunnable(OutsidePopupTouchListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("MemberCanBePrivate")
    final OutsidePopupTouchListener listener;

    @Override
    public void run() {
        PopupHelper.popupWindow.dismiss();
    }
}
