package com.fennenex.browser.ui.dialog;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.utils.ThreadUtils;

class EditDeleteDialog$4$1
    implements ThreadUtils.ReceiveListener<Integer>
{

    final EditDeleteDialog$4 clickListener;

    public void onReceive(Integer bookmarksCount)
    {
        // The count arrives as an Integer and is sent as a string label to both analytics
        // services.
        LocalyticsManager.getInstance(clickListener.dialog.getContext()).bookmarks("Deleted", String.valueOf(bookmarksCount));
        AnalyticsModel event = Analytics.EVENT_BOOKMARKS.createEvent("Deleted", String.valueOf(bookmarksCount));
        AnalyticsManager.getInstance(clickListener.dialog.getContext()).addTestEvent(event);
    }

    EditDeleteDialog$4$1(EditDeleteDialog$4 clickListener)
    {
        super();
        this.clickListener = clickListener;
    }
}
