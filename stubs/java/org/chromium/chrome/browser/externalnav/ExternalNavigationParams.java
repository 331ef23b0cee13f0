// Stand-in for Chromium's ExternalNavigationParams (stubs/): what ExternalNavigationHandler is asked about one navigation.
package org.chromium.chrome.browser.externalnav;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabRedirectHandler;

public class ExternalNavigationParams {
    public String mUrl;
    public String mReferrerUrl;
    public int mPageTransition;
    public boolean mIsIncognito;
    public boolean mIsRedirect;
    public boolean mApplicationMustBeInForeground;
    public boolean mIsBackgroundTabNavigation;
    public boolean mOpenInNewTab;
    public boolean mIsMainFrame;
    public boolean mHasUserGesture;
    public boolean mShouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent;
    public TabRedirectHandler mRedirectHandler;
    public Tab mTab;
}
