/*
 * Click listener that closes the dialog it is attached to, ignoring which button fired; it stores
 * a VideosFragment reference.
 */
package app.ads.dialog;

import android.content.DialogInterface;

class CloseAlertListener implements DialogInterface.OnClickListener {
    final VideosFragment fragment;
    CloseAlertListener(VideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
