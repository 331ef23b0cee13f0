/*
 * Records a cancel-pressed test analytics event through the base context, then finishes the
 * add-page activity without saving.
 */
package com.fennenex.browser.ui.activity;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;

class QuickStartCancelListener implements View.OnClickListener {
    final QuickStartAddPageActivity activity;

    QuickStartCancelListener(QuickStartAddPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsModel event = Analytics.EVENT_ADD_URL_CANCEL_PRESSED.createEvent();
        AnalyticsManager.getInstance(activity.getBaseContext()).addTestEvent(event);
        // Finishing discards any typed URL, title or picked favicon.
        activity.finish();
    }
}
