package com.fennenex.browser.popupmenu.menurows;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.search.url.UrlManager;

import org.chromium.chrome.browser.tab.Tab;

/**
 * The Help button's click handler.
 */
public class MenuHelp implements MenuClick {

    Tab mTab;

    /**
     * Called when the menu row is clicked
     */
    @Override
    public void clicked(final View itemView) {
        // Logged on every click, before the help page is requested, whatever the tab.
        AnalyticsModel e = Analytics.EVENT_OVERFLOW_HELP_FEEDBACK_PRESSED.createEvent();
        AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(e);

        // This is a fixed help address. It goes through searchOrLoadUrl before being wrapped in
        // the launch event.
        String url = "http://help.example/help.html";
        UrlManager urlManager = UrlManager.getInstance(itemView.getContext());

        LaunchURLEvent launchURLEvent = new LaunchURLEvent(itemView.getContext(),
                urlManager.searchOrLoadUrl(url),
                false);
        OttoBus.getInstance().post(launchURLEvent);
        // The main-menu events need a tab from onShown. With none, only the overflow event above
        // is sent.
        if (mTab != null) {
            AnalyticsModel event = Analytics.EVENT_MAIN_MENU.createEvent("Help");
            AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(event);

            LocalyticsManager.getInstance(itemView.getContext()).mainMenu("Help");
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
