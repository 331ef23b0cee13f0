package com.fennenex.browser.ui.dialog;

import com.fennenex.browser.R;
import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.utils.ThreadUtils;

class EditDeleteDialog$1
    implements ThreadUtils.ReceiveListener<Bookmark>
{

    final EditDeleteDialog dialog;

    public void onReceive(Bookmark bookmark)
    {
        // Stores the bookmark that the edit and delete handlers later read, then fills the body
        // and title.
        dialog.mBookmark = bookmark;
        dialog.editDeleteBody.setText(dialog.getActivity().getResources().getString(R.string.ntent_edit_delete_bookmark_body));
        dialog.editDeleteTitle.setText(dialog.mBookmark.getBookmarkName());
    }

    EditDeleteDialog$1(EditDeleteDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
}
