/*
 * Dialog click listener that simply dismisses the dialog on any button; the VideosFragment it
 * receives is only stored.
 */
package app.ads.dialog;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {
    final VideosFragment fragment;
    DismissAlertListener(VideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
