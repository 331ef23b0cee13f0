/*
 * Handles context-menu actions for a tab. Each open action (image, link, incognito link) first
 * checks that the tab model selector is initialized and that the target mode's tab limit is not
 * reached. It then opens a foreground tab with the current tab as parent, or shows a max-tabs
 * toast instead. Successful opens, copies and downloads are reported as website actions to two
 * analytics services, after or around the base class behaviour.
 */
package com.fennenex.browser.tab.delegates;

import android.widget.Toast;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.tab.NtentTabModelSelector;
import com.fennenex.browser.ui.activity.BrowserActivity;
import com.fennenex.browser.utils.ApplicationHelper;

import java.util.Locale;

import org.chromium.chrome.browser.net.spdyproxy.DataReductionProxySettings;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabContextMenuItemDelegate;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.common.Referrer;

public class NtentTabContextMenuItemDelegate extends TabContextMenuItemDelegate {
    /** The tab that owns the context menu. */
    private Tab mTab = null;
	public NtentTabContextMenuItemDelegate(Tab tab) {
		super(tab);
		mTab = tab;
	}
	
	/**
     * Returns whether the data reduction proxy is enabled and whether |url| should be passed
     * through the data reduction proxy.
     * @param url URL to check.
     * @return Whether using Chrome data saver is allowed.
     */
    private boolean isSpdyProxyEnabledForUrl(String url) {
        boolean isDataReductionProxyEnabledForURL =
                DataReductionProxySettings.getInstance().isDataReductionProxyEnabled() &&
                url != null &&
                !url.toLowerCase(Locale.US).startsWith("https://") &&
                !isIncognito();
        return isDataReductionProxyEnabledForURL;
    }
	
	@Override
	public void onOpenImageInNewTab(String url, Referrer referrer) {
		// Casts the selector to NtentTabModelSelector; a null selector passes the cast and yields
		// not ready, so nothing happens.
		boolean isReady = isNativeLibraryReady ((NtentTabModelSelector)mTab.getTabModelSelector());
		if (isReady) {
			// Counts the tabs in the current tab's mode and compares them with that mode's limit;
			// a count equal to the limit blocks the open.
			int currentNumberOfTabs = mTab.getTabModelSelector().getModel(isIncognito()).getComprehensiveModel().getCount();
			int maxNumOfTabs = isIncognito() ? BrowserActivity.TAB_LIMIT_INCOGNITO : BrowserActivity.TAB_LIMIT;
			if (currentNumberOfTabs < maxNumOfTabs) {
				boolean usingSpdyProxy = isSpdyProxyEnabledForUrl(url);
				LoadUrlParams loadUrlParams = new LoadUrlParams(url);
				// Proxied loads get pass-through and no-cache headers; others send no extra
				// headers.
				loadUrlParams.mVerbatimHeaders =
						usingSpdyProxy ? "Chrome-Proxy: pass-through\nCache-Control: no-cache" : null;
				loadUrlParams.mReferrer = referrer;
				// Opens in the foreground, in the same incognito mode as the current tab.
				mTab.getTabModelSelector().openNewTab(loadUrlParams,
						TabLaunchType.FROM_LONGPRESS_FOREGROUND,
						mTab, isIncognito());
				
				LocalyticsManager.getInstance(mTab.getApplicationContext()).websiteActions("Open in New tab");
				
				AnalyticsModel event = Analytics.EVENT_WEBSITE_ACTIONS.createEvent("Open in New tab");
				AnalyticsManager.getInstance(mTab.getApplicationContext()).addTestEvent(event);
			} else {
				Toast.makeText(
						mTab.getApplicationContext(),
						mTab.getApplicationContext().getString(
								R.string.ntent_activity_max_tabs_reached), Toast.LENGTH_SHORT)
								.show();
			}
		}
	}

	/**
	 * False when the selector is null or not yet initialized; every open action then silently does
	 * nothing.
	 */
	public boolean isNativeLibraryReady(NtentTabModelSelector ntentTabModelSelector) {
	       return ntentTabModelSelector != null && ntentTabModelSelector.isInitialized();
	}

	
	@Override
	public void onOpenInNewTab(String url, Referrer referrer) {
		boolean isReady = isNativeLibraryReady ((NtentTabModelSelector)mTab.getTabModelSelector());
		if (isReady) {
			// Counts the normal-mode tabs against TAB_LIMIT, while the new tab opens in the
			// current tab's mode.
			int currentNumberOfTabs = mTab.getTabModelSelector().getModel(false)
					.getComprehensiveModel().getCount();
			if (currentNumberOfTabs < BrowserActivity.TAB_LIMIT) {
				LoadUrlParams loadUrlParams = new LoadUrlParams(url);
				loadUrlParams.mReferrer = referrer;
				mTab.getTabModelSelector().openNewTab(loadUrlParams,
						TabLaunchType.FROM_LONGPRESS_FOREGROUND,
						mTab, isIncognito());
				
				LocalyticsManager.getInstance(mTab.getApplicationContext()).websiteActions("Open in New tab");
				
				AnalyticsModel event = Analytics.EVENT_WEBSITE_ACTIONS.createEvent("Open in New tab");
				AnalyticsManager.getInstance(mTab.getApplicationContext()).addTestEvent(event);
			} else {
				Toast.makeText(
						mTab.getApplicationContext(),
						mTab.getApplicationContext().getString(
								R.string.ntent_activity_max_tabs_reached), Toast.LENGTH_SHORT)
								.show();
			}
		}
	}

	@Override
	public void onOpenInNewIncognitoTab(String url) {
		boolean isReady = isNativeLibraryReady ((NtentTabModelSelector)mTab.getTabModelSelector());
		if (isReady) {
			// Counts incognito tabs against the incognito limit; unlike the other opens, no
			// referrer is passed on.
			int currentNumberOfTabs = mTab.getTabModelSelector().getModel(
					true).getComprehensiveModel().getCount();
			if (currentNumberOfTabs < BrowserActivity.TAB_LIMIT_INCOGNITO) {
				LoadUrlParams loadUrlParams = new LoadUrlParams(url);
				mTab.getTabModelSelector().openNewTab(loadUrlParams,
						TabLaunchType.FROM_LONGPRESS_FOREGROUND,
						mTab, true);
				
				LocalyticsManager.getInstance(mTab.getApplicationContext()).websiteActions("Open in Private tab");
				
				AnalyticsModel event = Analytics.EVENT_WEBSITE_ACTIONS.createEvent("Open in Private tab");
				AnalyticsManager.getInstance(mTab.getApplicationContext()).addTestEvent(event);
			}else {
				Toast.makeText(
						mTab.getApplicationContext(),
						mTab.getApplicationContext().getString(
								R.string.ntent_activity_max_tabs_reached),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onSaveToClipboard(String url, int clipboardType) {
		// The base copy always runs, even if the selector is not ready; the analytics run only
		// when it is ready and the clipboard type is 0, 1 or 2.
		super.onSaveToClipboard(url, clipboardType);
		boolean isReady = isNativeLibraryReady ((NtentTabModelSelector)mTab.getTabModelSelector());
		if(isReady){
			switch (clipboardType) {
			case 0:
			case 1:
			case 2:	
				mTab.isIncognito();
				
				LocalyticsManager.getInstance(ApplicationHelper.getBaseApplication().getApplicationContext()).websiteActions("Copy");
				
				AnalyticsModel event = Analytics.EVENT_WEBSITE_ACTIONS.createEvent("Copy");
				AnalyticsManager.getInstance(ApplicationHelper.getBaseApplication().getApplicationContext()).addTestEvent(event);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean startDownload(String url, boolean isLinkDownload) {
		// Returns the base result unchanged. The Localytics action is sent only on success, while
		// the other analytics event is recorded either way.
		boolean result = super.startDownload(url, isLinkDownload);
		
		if(result){
			LocalyticsManager.getInstance(ApplicationHelper.getBaseApplication().getApplicationContext()).websiteActions("Saved Image");
		}
		
		AnalyticsModel event = Analytics.EVENT_WEBSITE_ACTIONS.createEvent("Saved Image");
		AnalyticsManager.getInstance(ApplicationHelper.getBaseApplication().getApplicationContext()).addTestEvent(event);
		
		return result;
	}
}
