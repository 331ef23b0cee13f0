package com.fennenex.browser.ui.dialog;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.UpdateBookmarksEvent;

class EditDeleteDialog$4
    implements android.view.View.OnClickListener
{

    final EditDeleteDialog dialog;

    public void onClick(View view)
    {
        AnalyticsModel event = Analytics.EVENT_DIALOG_DELETE_PRESSED.createEvent();
        AnalyticsManager.getInstance(dialog.getActivity()).addTestEvent(event);
        if(dialog.isbookmark)
        {
            BookmarkManager.getInstance(dialog.getActivity()).removeBookmark(dialog.mBookmark);
            // The count comes back through a callback, which does the analytics.
            BookmarkManager.getInstance(dialog.getContext()).getBookmarksCount(new EditDeleteDialog$4$1(this));
            // Unlike the folder path, this update is posted without waiting for the removal to
            // report back.
            OttoBus.getInstance().post(new UpdateBookmarksEvent());
        } else
        {
            FolderManager.getInstance(dialog.getActivity()).removeFolder(dialog.folder, new EditDeleteDialog$4$2(this));
        }
        // Dismisses without waiting for either callback.
        dialog.dismiss();
    }

    EditDeleteDialog$4(EditDeleteDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
}
