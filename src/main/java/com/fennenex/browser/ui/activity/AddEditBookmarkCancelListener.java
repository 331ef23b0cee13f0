/*
 * Click handler for the bookmark editor's cancel control: it records a cancel-pressed analytics
 * event, then finishes the activity without saving.
 */
package com.fennenex.browser.ui.activity;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;

class AddEditBookmarkCancelListener implements View.OnClickListener {

    /**
     * Serves both as the analytics Context and as the screen to close.
     */
    final AddEditBookmarkActivity activity;

    AddEditBookmarkCancelListener(AddEditBookmarkActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AnalyticsModel analyticsModel = Analytics.EVENT_ADDTO_BOOKMARKS_CANCEL_PRESSED.createEvent();
        AnalyticsManager.getInstance(activity).addTestEvent(analyticsModel);
        activity.finish();
    }
}
