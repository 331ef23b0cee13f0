/*
 * Reports a user-created favorite to Localytics and as a test analytics event, with the title
 * field's text and the total quick start count.
 */
package com.fennenex.browser.ui.activity;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.utils.ThreadUtils.ReceiveListener;

class QuickStartSaveReceiveListener implements ReceiveListener<Integer> {
    final QuickStartSaveListener listener;

    QuickStartSaveReceiveListener(QuickStartSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Integer totalCount) {
        LocalyticsManager.getInstance(listener.activity).favorites("Created", "User Created",
                listener.activity.mUrlTitleEt.getText().toString(), totalCount);

        // The event takes strings, so the count goes through String.valueOf; a null count becomes
        // the text "null".
        AnalyticsModel event = Analytics.EVENT_FAVORITES.createEvent("Created", "User Created", listener.activity.mUrlTitleEt.getText().toString(), String.valueOf(totalCount));
        AnalyticsManager.getInstance(listener.activity).addTestEvent(event);
    }
}
