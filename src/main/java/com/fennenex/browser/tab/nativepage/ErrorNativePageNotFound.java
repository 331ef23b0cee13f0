/*
 * Native page shown when a page fails to load while the device is online. On inflate it logs an
 * analytics event and shows the failed address inside the timeout message, along with the failure
 * code. It also wires a refresh button that loads the address again through the event bus. Both
 * the address and the code come from the extra data passed in, under the two keys declared here.
 */
package com.fennenex.browser.tab.nativepage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.utils.ConnectivityHelper;
import com.fennenex.browser.utils.StrUtil;
import com.fennenex.browser.utils.URLUtils;

import java.util.Map;

import org.chromium.chrome.browser.tab.Tab;

public class ErrorNativePageNotFound extends NtentNativePage {

    public static final String KEY_EXTRA_FAIL_URL = "keyExtraFailUrl";
    public static final String KEY_EXTRA_FAIL_CODE = "keyExtraFailCode";

    public ErrorNativePageNotFound(Context context, Tab tab, Map<String, Object> extraData, NativeTabState nativeTabState) {
        super(context, tab, extraData, nativeTabState);
    }

    /**
     * Substitutes an empty string when the stored address is missing or empty, then returns what
     * the URL manager's getSearchTerm makes of it. The refresh handler calls this again at click
     * time.
     */
    final String getFailUrl() {
        String failUrl = (String) getExtraData(KEY_EXTRA_FAIL_URL);
        if (StrUtil.safeEmpty(failUrl))
            failUrl = "";

        return UrlManager.getInstance(getContext()).getSearchTerm(failUrl);
    }

    @Override
    public void onDestroyed(Tab tab) {
        super.onDestroyed(tab);
    }

    @Override
    public void onHidden(Tab tab) {
        super.onHidden(tab);
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.ntent_layout_page_not_found;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onInflate() {
		AnalyticsModel model = Analytics.EVENT_NTENT_BROWSER_ERRORPAGE_NODNSRESOLVE.createEvent();
        AnalyticsManager.getInstance(getContext()).addTestEvent(model);
        final String url = getFailUrl();
        TextView urlTextView = (TextView) getView().findViewById(R.id.error_url);
        String stripHttpUrl = URLUtils.stripHttp(url);
        // The address without its http prefix fills the placeholder in the timeout message.
        String errorEx = getView().getResources().getString(R.string.ntent_error_timeout, stripHttpUrl);
        urlTextView.setText(new StringBuilder(errorEx));

        getView().findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection a tap does nothing; with one, the failing address goes
                // through searchOrLoadUrl and is launched through the event bus.
                if (ConnectivityHelper.hasAnyConnection(getContext()))
                    OttoBus.getInstance().post(new LaunchURLEvent(getContext(), UrlManager.getInstance(getContext()).searchOrLoadUrl(getFailUrl())));
            }
        });

        ((TextView)getView().findViewById(R.id.ntentErrorCode)).setText(getExtraString(KEY_EXTRA_FAIL_CODE));
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.ntent_error_page_title);
    }

    @Override
    public String getUrl() {
        return NativePageUtils.ERROR_PAGE_URL;
    }

    @Override
    public String getHost() {
        return NativePageUtils.ERROR_PAGE_URL;
    }
}
