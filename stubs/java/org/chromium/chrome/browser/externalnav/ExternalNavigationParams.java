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

    /** Its builder. */
    public static class Builder {
        private final String mUrl;
        private final boolean mIsIncognito;
        private final String mReferrerUrl;
        private final int mPageTransition;
        private final boolean mIsRedirect;
        /**
         * These are plain public fields set directly, unlike Chromium's builder, which takes them
         * through setter methods that return the builder.
         */
        public Tab mTab;
        public boolean mOpenInNewTab;
        public boolean mApplicationMustBeInForeground;
        public boolean mIsBackgroundTabNavigation;
        public boolean mIsMainFrame;
        public boolean mHasUserGesture;
        public boolean mShouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent;
        public TabRedirectHandler mRedirectHandler;

        public Builder(String url, boolean isIncognito) {
            this(url, isIncognito, null, 0, false);
        }

        public Builder(String url, boolean isIncognito, String referrer,
                int pageTransition, boolean isRedirect) {
            mUrl = url;
            mIsIncognito = isIncognito;
            mReferrerUrl = referrer;
            mPageTransition = pageTransition;
            mIsRedirect = isRedirect;
        }

        public ExternalNavigationParams build() {
            ExternalNavigationParams params = new ExternalNavigationParams();
            params.mUrl = mUrl;
            params.mIsIncognito = mIsIncognito;
            params.mReferrerUrl = mReferrerUrl;
            params.mPageTransition = mPageTransition;
            params.mIsRedirect = mIsRedirect;
            params.mTab = mTab;
            params.mOpenInNewTab = mOpenInNewTab;
            params.mApplicationMustBeInForeground = mApplicationMustBeInForeground;
            params.mIsBackgroundTabNavigation = mIsBackgroundTabNavigation;
            params.mIsMainFrame = mIsMainFrame;
            params.mHasUserGesture = mHasUserGesture;
            params.mShouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent =
                    mShouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent;
            params.mRedirectHandler = mRedirectHandler;
            return params;
        }
    }
}
