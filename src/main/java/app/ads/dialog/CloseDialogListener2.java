package app.ads.dialog;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else, whichever button was pressed.
 */
class CloseDialogListener2 implements DialogInterface.OnClickListener {
    final VideosFragment fragment;
    CloseDialogListener2(VideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
