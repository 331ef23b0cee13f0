package com.fennenex.browser.ui.dialog;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.utils.ApplicationHelper;

class EditDeleteDialog$3
    implements android.view.View.OnClickListener
{

    final EditDeleteDialog dialog;

    public void onClick(View view)
    {
        AnalyticsModel event = Analytics.EVENT_DIALOG_EDIT_PRESSED.createEvent();
        AnalyticsManager.getInstance(dialog.getActivity()).addTestEvent(event);
        // isbookmark selects the path. The matching mBookmark or folder must already have been
        // delivered by a receive listener.
        if(dialog.isbookmark)
            dialog.startActivity(ApplicationHelper.getBrandHelper().createAddEditBookmarkIntent(dialog.mBookmark.getBookmarkUrl(), dialog.mBookmark.getBookmarkName(), null));
        else
            dialog.startActivity(ApplicationHelper.getBrandHelper().createAddEditFolderIntent(false, Integer.valueOf(dialog.folder.getFolderId())));
        // Dismisses right after starting the edit screen.
        dialog.dismiss();
    }

    EditDeleteDialog$3(EditDeleteDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
}
