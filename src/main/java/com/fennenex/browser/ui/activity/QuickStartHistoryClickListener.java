/*
 * Fills the add-page form from a tapped history row. It sets the activity's url, title and favicon
 * bytes from that History, shows or hides the URL field depending on whether the URL contains the
 * search endpoint, writes both fields and logs a test analytics event. The field text and
 * faviconArray set here are what the save listener later reads.
 */
package com.fennenex.browser.ui.activity;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.favicon.Favicon;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.search.history.History;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

class QuickStartHistoryClickListener implements View.OnClickListener {
    final QuickStartAddPageActivity activity;

    QuickStartHistoryClickListener(QuickStartAddPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row's index in mSearchHistoryList, set when the row was built; only
        // history rows get this listener, so the cast to History holds.
        int tag = (Integer) v.getTag();

        History history = (History) activity.mSearchHistoryList.get(tag);

        activity.url = history.getGoToUrl();
        // getFavicon looks the go-to URL up by its host name, as the loader does. If nothing is
        // found, no icon is kept, so none of an earlier pick is saved for this page.
        Favicon favicon = IconManager.getInstance(activity).getFavicon(activity.url);
        if (favicon != null && favicon.getFaviconByteArray() != null) {
            activity.faviconArray = IconManager.getInstance(activity). getFavicon(activity.url)
                    .getFaviconByteArray();
        } else {
            activity.faviconArray = null;
        }

        // A non-empty search term wins over the page title, so a search entry is saved under its
        // query text.
        if (history.getSearchTerm().length() > 0) {
            activity.title = history.getSearchTerm();
        } else {
            activity.title = history.getTitle();
        }

        activity.mUrlEt.setText(activity.url);
        String searchQueryUrl = SettingsManager.getInstance().readString(
                SettingDefinition.END_POINT_SEARCH);
        // Compared in lower case; the field is shown again otherwise because an earlier tap may
        // have hidden it.
        if (activity.url.toLowerCase().contains(searchQueryUrl.toLowerCase()))
            activity. mUrlEt.setVisibility(View.INVISIBLE);
        else {
            activity. mUrlEt.setVisibility(View.VISIBLE);
        }
        activity.mUrlTitleEt.setText(activity.title);
        AnalyticsModel event = Analytics.EVENT_CHOOSE_HISTORY_PRESSED.createEvent();
        AnalyticsManager.getInstance(activity.getBaseContext()).addTestEvent(event);
    }
}
