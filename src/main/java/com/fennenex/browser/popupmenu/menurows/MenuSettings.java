package com.fennenex.browser.popupmenu.menurows;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.utils.ApplicationHelper;

import org.chromium.chrome.browser.tab.Tab;

/**
 * The Settings button's click handler.
 */
public class MenuSettings implements MenuClick {

    /**
     * Set by onShown. A null value means no tab and no main-menu events.
     */
    Tab mTab;

    /**
     * Called when the menu row is clicked
     */
    @Override
    public void clicked(final View itemView) {
        // Starts the settings activity first. The overflow-settings event is logged on every
        // click.
        itemView.getContext().startActivity(ApplicationHelper
                .getBrandHelper().createSettingsIntent());
        AnalyticsModel e = Analytics.EVENT_OVERFLOW_SETTINGS_PRESSED.createEvent();
        AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(e);
        // "Settings" goes to both Localytics and the main-menu analytics, but only when a tab was
        // given.
        if (mTab != null) {
            LocalyticsManager.getInstance(itemView.getContext()).mainMenu("Settings");
            AnalyticsModel event = Analytics.EVENT_MAIN_MENU.createEvent("Settings");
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
