/*
 * Confirms a folder deletion: the selected rows leave the fragment's adapter, their names go to a
 * background delete task, and then the dialog and the action mode close.
 */
package app.ads.dialog;

import android.view.ActionMode;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class DeleteSelectedListener implements View.OnClickListener {
    final FoldersFragment owner;
    final List selected;
    final android.app.Dialog dialog;
    final ActionMode actionMode;

    DeleteSelectedListener(FoldersFragment owner, List selected, android.app.Dialog dialog, ActionMode actionMode) {
        this.owner = owner;
        this.selected = selected;
        this.dialog = dialog;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(View view) {
        List<String> selectedFolderNames = new ArrayList<String>();
        // Walks backwards so removing a row does not shift rows not yet handled; with ascending
        // positions [1, 3], row 3 goes first, so 1 still points at its folder.
        for (int i = selected.size() - 1; i >= 0; i--) {
            // The list is raw, so each element must be an Integer position or this cast throws.
            int pos = (int) selected.get(i);
            selectedFolderNames.add(owner.folderList.get(pos).getName());
            owner.folderAdapter.removeItem(pos);
        }
        owner.new FolderDeleteTask().execute(selectedFolderNames);
        dialog.dismiss();
        actionMode.finish();
    }
}
