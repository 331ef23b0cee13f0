/*
 * Handles a click on the popup menu's Bookmarks row. It starts the bookmarks screen from an intent
 * built by the brand helper, then records analytics. onShown stores the current tab, and clicked
 * sends the main-menu events only if a non-null tab was stored before the click.
 */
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
 * The Bookmarks button's click handler.
 */
public class MenuBookmark implements MenuClick {
    /**
     * Null until onShown runs, and null again if onShown is passed null; while null, the main-menu
     * events are skipped.
     */
    private Tab mTab;

    @Override
    public void clicked(final View view) {
        Context context = view.getContext();
        Intent i = ApplicationHelper.getBrandHelper().createBookmarksIntent();
        context.startActivity(i);
        // Logged on every click, whether or not a tab was stored.
        AnalyticsModel e = Analytics.EVENT_OVERFLOW_BOOKMARK_PRESSED.createEvent();
        AnalyticsManager.getInstance(view.getContext()).addTestEvent(e);
        if (mTab != null) {
            LocalyticsManager.getInstance(view.getContext()).mainMenu("Bookmarks");
            AnalyticsModel event = Analytics.EVENT_MAIN_MENU.createEvent("Bookmarks");
            AnalyticsManager.getInstance(view.getContext()).addTestEvent(event);
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onShown(Tab tab) {
        mTab = tab;
    }

    @Override
    public String getRuntimeTitle() {
        return null;
    }

}
