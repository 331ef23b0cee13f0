// Stand-in for Chromium's ExternalNavigationHandler (stubs/): hands a URL that the browser cannot
// load (no web scheme) to the app that takes it.
package org.chromium.chrome.browser.externalnav;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import org.chromium.chrome.browser.util.UrlUtilities;

import java.net.URISyntaxException;

public class ExternalNavigationHandler {
    private final ExternalNavigationDelegateImpl mDelegate;

    public ExternalNavigationHandler(ExternalNavigationDelegateImpl delegate) {
        mDelegate = delegate;
    }

    /**
     * Checks only the scheme, the background flag, whether an app resolves the intent, and
     * incognito, so it never returns OVERRIDE_WITH_CLOBBERING_TAB; Chromium's handler also weighs
     * redirects, gestures, transitions and fallback URLs.
     */
    public int shouldOverrideUrlLoading(ExternalNavigationParams params) {
        if (UrlUtilities.isAcceptedScheme(params.mUrl) || params.mIsBackgroundTabNavigation) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }
        Intent intent = parse(params.mUrl);
        if (intent == null || mDelegate.queryIntentActivities(intent).isEmpty()) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (params.mIsIncognito && !mDelegate.willChromeHandleIntent(intent)) {
                mDelegate.startIncognitoIntent(intent, params.mReferrerUrl, null, params.mTab,
                        params.mShouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent);
                return OverrideUrlLoadingResult.OVERRIDE_WITH_ASYNC_ACTION;
            }
            return mDelegate.startActivityIfNeeded(intent)
                    ? OverrideUrlLoadingResult.OVERRIDE_WITH_EXTERNAL_INTENT
                    : OverrideUrlLoadingResult.NO_OVERRIDE;
        } catch (ActivityNotFoundException e) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }
    }

    public boolean canExternalAppHandleUrl(String url) {
        Intent intent = parse(url);
        return intent != null && !mDelegate.queryIntentActivities(intent).isEmpty();
    }

    private static Intent parse(String url) {
        try {
            return Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** The results, as ints (values start at 1). */
    public static final class OverrideUrlLoadingResult {
        public static final int NO_OVERRIDE = 1;
        public static final int OVERRIDE_WITH_EXTERNAL_INTENT = 2;
        public static final int OVERRIDE_WITH_CLOBBERING_TAB = 3;
        public static final int OVERRIDE_WITH_ASYNC_ACTION = 4;

        public static int[] values() {
            return new int[] {NO_OVERRIDE, OVERRIDE_WITH_EXTERNAL_INTENT,
                    OVERRIDE_WITH_CLOBBERING_TAB, OVERRIDE_WITH_ASYNC_ACTION};
        }
    }
}
