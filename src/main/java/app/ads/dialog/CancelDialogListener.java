/*
 * Dialog button listener that dismisses its dialog whichever button was pressed; it also keeps the
 * VideosFragment it was created with.
 */
package app.ads.dialog;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final VideosFragment fragment;

    CancelDialogListener(VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
