/*
 * Static helpers that classify URLs under the app's native scheme and the chrome-native scheme,
 * map them to a NativeTabState, and build the matching native page. Chrome-native addresses are
 * first converted to the app's scheme, so both schemes resolve to the same states. Home and
 * new-tab checks depend on whether the homepage feature is enabled.
 */
package com.fennenex.browser.tab.nativepage;

import android.content.Context;

import com.fennenex.browser.featureswitcher.Features;
import com.fennenex.browser.tab.nativepage.home.HomeNativePage;
import com.fennenex.browser.tab.nativepage.home.MostVisitedNativePage;
import com.fennenex.browser.tab.nativepage.home.QuickStartNativePage;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import java.security.InvalidParameterException;
import java.util.Map;

import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.tab.Tab;

public final class NativePageUtils {

    public static final String QUICK_START = "ntent://quick-start";

	public static final String ERROR_PAGE_URL = "ntent://error-page";

  /* Native page schemes. */
    private static final String CHROME_NATIVE_PAGE_SCHEME = "chrome-native://";
    private static final String NATIVE_PAGE_SCHEME = "ntent://";

	public static final String NO_CONNECTION_PAGE_URL = "ntent://no-connection";
	
	public static final String SUGGESTIONS_URL = "ntent://search-suggestions";	

	/**
	 * Prefix test on either native scheme. The url must not be null, since startsWith would throw.
	 */
	public static boolean isNativePage(String url) {
		return url.startsWith(NATIVE_PAGE_SCHEME) || url.startsWith(CHROME_NATIVE_PAGE_SCHEME);
	}

    /**
     * Null gives false. With the homepage feature on, the landing page is a HomeNativePage;
     * otherwise it is a QuickStartNativePage.
     */
    public static boolean isLandingPage(NativePage page) {
        return page != null ?
                Features.supportsHomepage() ? page instanceof HomeNativePage : page instanceof QuickStartNativePage
                :false;
    }

    public static boolean isHomePage(String url) {
        return Features.supportsHomepage() && isNewTabURL(url);
    }

    public static boolean isHomePage(Tab tab) {
        return tab != null ?
                (tab.isNativePage() && tab.getNativePage() instanceof HomeNativePage)
                || isHomePage(tab.getUrl())
                :false;
    }

    /**
     * Unlike isHomePage(Tab), this needs a non-null tab.
     */
    public static boolean isNewTab(Tab tab) {
        return (tab.isNativePage() && tab.getNativePage() instanceof QuickStartNativePage)
                || isNewTabURL(tab.getUrl());
    }

	public static NativeTabState getStateForUrl(String url) { 
	 	NativeTabState result;
		if (url == null) {
			result =  NativeTabState.WEB;
		} else {
            String ntentUrl = swapChromeToNtent(url);
			if (ntentUrl.startsWith(QUICK_START))
				result = NativeTabState.QUICK_START;
            else if (url.startsWith("chrome-native://newtab/")) //Any chrome-native new tab URL also maps to the quick start page
                result = NativeTabState.QUICK_START;
			else if (ntentUrl.startsWith(ERROR_PAGE_URL))
				result = NativeTabState.ERROR_PAGE;
            else if (ntentUrl.startsWith(NO_CONNECTION_PAGE_URL))
				result =  NativeTabState.NO_CONNECTION;
            else if (ntentUrl.startsWith(SUGGESTIONS_URL))
                result = NativeTabState.SUGGESTIONS;
			else
				result =  NativeTabState.WEB;
		}
		return result;
	}

	public static NativePage createPage(
            Context context, Tab tab, NativeTabState stateKey, Map<String, Object> extraData) {
		NtentNativePage ntentNativePage;
		// Only the four native states produce a page; WEB or any other value throws
		// InvalidParameterException. QUICK_START gives a MostVisitedNativePage when the homepage
		// feature is on.
		switch (stateKey) {
            case QUICK_START:
                if (Features.supportsHomepage())
                    ntentNativePage = new MostVisitedNativePage(context, tab, extraData, stateKey);
                else
                    ntentNativePage = new QuickStartNativePage(context, tab, extraData, stateKey);
                break;

			case ERROR_PAGE:
				ntentNativePage = new ErrorNativePageNotFound(context, tab, extraData, stateKey);
				break;

			case NO_CONNECTION:
				ntentNativePage = new ErrorNativePageNoConnection(context, tab, extraData, stateKey);
				break;
			
			case SUGGESTIONS:
                ntentNativePage = new SuggestionsNativePage(context, tab, extraData, stateKey);
				break;

			default:
				throw new InvalidParameterException(stateKey.toString());
		}

        ntentNativePage.invalidateThumbnail();

		return ntentNativePage;
	}
	
	/**
	 * The new-tab page's URL, or the quick start page where the setting names no page of the
	 * browser's own. The same page serves both tab modes.
	 */
	public static String getDefaultNativePageSafe(boolean incognito) {
		String url = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB);
		return url != null && isNativePage(url) ? url : QUICK_START;
	}

	public static boolean isNewTabURL(String url) {
		// True for quick-start URLs in either scheme and for chrome-native new-tab URLs; null
		// gives false because it maps to WEB.
		return getStateForUrl(url) == NativeTabState.QUICK_START;
	}

	public static String swapChromeToNtent(String url) {
		// String.replace swaps every occurrence of the scheme, not just the leading one.
		// swapNtentToChrome below does the reverse in the same way.
		return url.startsWith(CHROME_NATIVE_PAGE_SCHEME) ? url.replace(CHROME_NATIVE_PAGE_SCHEME,NATIVE_PAGE_SCHEME) : url;
	}
    public static String swapNtentToChrome(String url) {
        return url.startsWith(NATIVE_PAGE_SCHEME) ? url.replace(NATIVE_PAGE_SCHEME, CHROME_NATIVE_PAGE_SCHEME) : url;
    }
}
