package com.fennenex.browser.popupmenu.menurows;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.utils.ApplicationHelper;

import org.chromium.chrome.browser.tab.Tab;

/**
 * The History button's click handler.
 */
public class MenuSearchHistory implements MenuClick {

    /**
     * The last tab passed to onShown. A null value stops the main-menu events below.
     */
    Tab mTab;

    /**
     * Called when the menu row is clicked
     */
    @Override
    public void clicked(final View itemView) {
        Context context = itemView.getContext();
        Intent i = ApplicationHelper.getBrandHelper().createSearchHistoryIntent();
        // The history screen is started before any logging, so it opens whether or not a tab is
        // known.
        context.startActivity(i);
        AnalyticsModel e = Analytics.EVENT_OVERFLOW_HISTORY_PRESSED.createEvent();
        AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(e);
        // The overflow-history event is always logged. The "History" main-menu events are logged
        // only when a tab was supplied.
        if (mTab != null) {
            LocalyticsManager.getInstance(itemView.getContext()).mainMenu("History");
            AnalyticsModel event = Analytics.EVENT_MAIN_MENU.createEvent("History");
            AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(event);
        }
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
