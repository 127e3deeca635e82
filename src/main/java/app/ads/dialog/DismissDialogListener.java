package app.ads.dialog;

import android.view.View;

/**
 * Click handler that only dismisses its dialog; it also holds the FoldersFragment that created it.
 */
class DismissDialogListener implements View.OnClickListener {
    final FoldersFragment owner;
    final android.app.Dialog dialog;

    DismissDialogListener(FoldersFragment owner, android.app.Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
