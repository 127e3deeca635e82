package app.ads.dialog;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog, whichever button was pressed.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final VideosFragment fragment;
    DismissDialogListener2(VideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
