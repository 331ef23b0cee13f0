package com.fennenex.browser.popupmenu.menurows;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.utils.ApplicationHelper;

import org.chromium.chrome.browser.tab.Tab;

/**
 * The QA Settings button's click handler.
 */
public class MenuQaSettings implements MenuClick {

    Tab mTab;

    /**
     * Called when the menu row is clicked
     */
    @Override
    public void clicked(final View itemView) {
        // Starts the activity before logging, so the QA settings screen opens whether or not a tab
        // is known.
        itemView.getContext().startActivity(ApplicationHelper
                .getBrandHelper().createQaSettingsIntent());
        // Uses the same overflow-settings event type as MenuSettings. No main-menu event is sent
        // from this row.
        AnalyticsModel e = Analytics.EVENT_OVERFLOW_SETTINGS_PRESSED.createEvent();
        AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(e);
    }

    /**
     * Should the menu button be clickable
     */
    @Override
    public boolean isClickable() {
        return true;
    }

    /**
     * Called when the menu is shown, with the current tab
     */
    @Override
    public void onShown(Tab tab) {
        mTab = tab;
    }

    /**
     * get the new title for this menu button
     * note: should return null if you don't want it to change
     */
    @Override
    public String getRuntimeTitle() {
        return null;
    }
}
