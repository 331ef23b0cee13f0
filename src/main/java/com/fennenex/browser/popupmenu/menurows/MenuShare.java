package com.fennenex.browser.popupmenu.menurows;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.ShareEvent;

import org.chromium.chrome.browser.tab.Tab;

/**
 * The Share button's click handler.
 */
public class MenuShare implements MenuClick {

    /**
     * The last tab from onShown, which may be null.
     */
    Tab mTab;

    /**
     * Called when the menu row is clicked
     */
    @Override
    public void clicked(final View itemView) {
        // The share request carries no tab or URL, and it is posted even when no tab is known.
        OttoBus.getInstance().post(new ShareEvent());
        // Only the main-menu events depend on the tab. This row has no overflow event.
        if (mTab != null) {
            LocalyticsManager.getInstance(itemView.getContext()).mainMenu("Share");
            AnalyticsModel event = Analytics.EVENT_MAIN_MENU.createEvent("Share");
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
