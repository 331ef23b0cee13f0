/*
 * Native page shown when a main-frame load fails with no network. On inflate it logs an analytics
 * test event and shows the failure code. It has an empty title and reports the no-connection page
 * URL as both its URL and its host.
 */
package com.fennenex.browser.tab.nativepage;

import android.content.Context;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;

import java.util.Map;

import org.chromium.chrome.browser.tab.Tab;

public class ErrorNativePageNoConnection extends NtentNativePage {


    public ErrorNativePageNoConnection(Context context, Tab tab, Map<String, Object> extraData, NativeTabState nativeTabState) {
        super(context, tab, extraData, nativeTabState);
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.ntent_layout_no_connection;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onInflate() {
        super.onInflate();
        // The failure code is read with the not-found page's code key, so both error pages read it
        // from the same extra-data entry.
        AnalyticsModel model = Analytics.EVENT_NTENT_BROWSER_ERRORPAGE_NOCONNECTION.createEvent();
        AnalyticsManager.getInstance(getContext()).addTestEvent(model);
        ((TextView)getView().findViewById(R.id.ntentErrorCode)).setText(getExtraString(ErrorNativePageNotFound.KEY_EXTRA_FAIL_CODE));
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getUrl() {
        return NativePageUtils.NO_CONNECTION_PAGE_URL;
    }

    @Override
    public String getHost() {
        return NativePageUtils.NO_CONNECTION_PAGE_URL;
    }
}
