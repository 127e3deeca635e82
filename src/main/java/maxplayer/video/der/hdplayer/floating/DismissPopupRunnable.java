/*
 * Closes the popup window that PopupHelper holds when run.
 */
package maxplayer.video.der.hdplayer.floating;

final class DismissPopupRunnable implements Runnable {
    @Override
    public void run() {
        PopupHelper.popupWindow.dismiss();
    }
}
