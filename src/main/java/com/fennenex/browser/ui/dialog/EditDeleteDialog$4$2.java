package com.fennenex.browser.ui.dialog;

import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.UpdateBookmarksEvent;

class EditDeleteDialog$4$2
    implements FolderManager.Removed
{

    final EditDeleteDialog$4 clickListener;

    public void onRemoved()
    {
        // Folder deletion refreshes bookmark views only once removal reports back.
        OttoBus.getInstance().post(new UpdateBookmarksEvent());
    }

    EditDeleteDialog$4$2(EditDeleteDialog$4 clickListener)
    {
        super();
        this.clickListener = clickListener;
    }
}
