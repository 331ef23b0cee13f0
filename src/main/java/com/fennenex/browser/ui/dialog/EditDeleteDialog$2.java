package com.fennenex.browser.ui.dialog;

import com.fennenex.browser.R;
import com.fennenex.browser.bookmarks.folder.Folder;
import com.fennenex.browser.utils.ThreadUtils;

class EditDeleteDialog$2
    implements ThreadUtils.ReceiveListener<Folder>
{

    final EditDeleteDialog dialog;

    public void onReceive(Folder fold)
    {
        // Stores the folder that the edit and delete handlers later read, then fills the body and
        // title.
        dialog.folder = fold;
        dialog.editDeleteBody.setText(dialog.getActivity().getResources().getString(R.string.ntent_edit_delete_folder_body));
        dialog.editDeleteTitle.setText(dialog.folder.getName());
    }

    EditDeleteDialog$2(EditDeleteDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
}
