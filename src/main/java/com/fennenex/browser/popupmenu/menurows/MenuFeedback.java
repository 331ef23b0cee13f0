package com.fennenex.browser.popupmenu.menurows;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchFeedbackEvent;

import org.chromium.chrome.browser.tab.Tab;

/**
 * The Feedback button's click handler.
 */
public class MenuFeedback implements MenuClick {

    /**
     * Holds the tab from the last onShown call, and may be null.
     */
    Tab mTab;

    /**
     * Called when the menu row is clicked
     */
    @Override
    public void clicked(final View itemView) {
        // The bus event is posted first, so feedback is requested even when no tab is known and no
        // analytics are recorded.
        OttoBus.getInstance().post(new LaunchFeedbackEvent());
        // Main-menu analytics are recorded only when onShown supplied a non-null tab.
        if (mTab != null) {
            AnalyticsModel event = Analytics.EVENT_MAIN_MENU.createEvent("Feedback");
            AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(event);
            LocalyticsManager.getInstance(itemView.getContext()).mainMenu("Feedback");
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
