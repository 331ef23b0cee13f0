package com.fennenex.browser.tab;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Browser;

import com.fennenex.browser.tab.nativepage.NativePageUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.chromium.base.CommandLine;
import org.chromium.base.Log;
import org.chromium.chrome.browser.IntentHandler;
import org.chromium.chrome.browser.externalnav.ExternalNavigationHandler;
import org.chromium.chrome.browser.externalnav.ExternalNavigationHandler.OverrideUrlLoadingResult;
import org.chromium.chrome.browser.externalnav.ExternalNavigationParams;
import org.chromium.chrome.browser.util.IntentUtils;
import org.chromium.chrome.browser.util.UrlUtilities;
import org.chromium.ui.base.PageTransition;

/**
 * Decides whether a navigation leaves the browser for another app. When nothing takes it, a valid
 * browser_fallback_url is loaded instead.
 */
public class NtentNavigationHandler extends ExternalNavigationHandler {

    private static final String TAG = "UrlHandler";

    /**
     * This is an extra that can be used in an intent-filter to declare a URI fallback to the
     * current intent if the specific app is not installed.
     */
    public static final String EXTRA_BROWSER_FALLBACK_URL =
            "browser_fallback_url";

    /**
     * Prefix shared by all WTAI URLs. It is checked only after the more specific call prefix.
     */
    private static final String SCHEME_WTAI = "wtai://wp/";

    // "wtai://wp/mc;number" asks to call the number.
    private static final String SCHEME_WTAI_MC = "wtai://wp/mc;";

    private final NavigationDelegate mDelegate;

    public NtentNavigationHandler(NavigationDelegate delegate) {
        super(delegate);
        mDelegate = delegate;
    }

    /**
     * Check the external navigation and handle accordingly.
     * @param params Params to use for this URL handling.
     * @return The result of the override URL loading call.
     */
    @Override
    public int shouldOverrideUrlLoading(ExternalNavigationParams params) {
        Intent intent;
        // Perform generic parsing of the URI to turn it into an Intent.
        try {
            // A URL that cannot be parsed as an intent is left to the browser, and no fallback is
            // considered.
            intent = Intent.parseUri(params.mUrl, Intent.URI_INTENT_SCHEME);
        } catch (Exception ex) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        String fallbackUrl = IntentUtils.safeGetStringExtra(intent, EXTRA_BROWSER_FALLBACK_URL);
        // An invalid fallback is cleared below, so hasBrowserFallbackUrl being true always means
        // fallbackUrl is usable.
        boolean hasBrowserFallbackUrl = false;

        // Validate the fallback URL if one exists.
        if (fallbackUrl != null && UrlUtilities.isValidForIntentFallbackNavigation(fallbackUrl)) {
            hasBrowserFallbackUrl = true;
        } else {
            // Clear the invalid fallback URL.
            fallbackUrl = null;
        }

        int result = shouldOverrideUrlLoadingInternal(
                params, intent, hasBrowserFallbackUrl, fallbackUrl);
        // If shouldOverrideUrlLoadingInternal didn't find a way to handle the intent, then
        // fallback to loading the browser fallback URL.
        if (result == OverrideUrlLoadingResult.NO_OVERRIDE && hasBrowserFallbackUrl
                && (params.mRedirectHandler == null
                           || !params.mRedirectHandler
                                       .mShouldNotOverrideUrlLoadingUntilNewUrlLoading)) {
            // Skipped when the redirect handler already blocks overrides, a flag that
            // clobberCurrentTabWithFallbackUrl itself sets.
            result = clobberCurrentTabWithFallbackUrl(fallbackUrl, params);
        }
        return result;
    }

    private int shouldOverrideUrlLoadingInternal(ExternalNavigationParams params,
                                                 Intent intent, boolean hasBrowserFallbackUrl, String fallbackUrl) {
        if (params.mApplicationMustBeInForeground && !mDelegate.isChromeAppInForeground()) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        // Background tab navigations never launch other apps.
        if (params.mIsBackgroundTabNavigation) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        // Core page transition types: 0 is a link, 1 is typed, 7 is a form submit.
        boolean isLink = (params.mPageTransition & PageTransition.CORE_MASK) == PageTransition.LINK;
        boolean isFormSubmit = (params.mPageTransition & PageTransition.CORE_MASK) == 7;
        boolean isServerRedirect =
                (params.mPageTransition & 0x8000000) != 0;
        boolean isForwardBack = (params.mPageTransition & PageTransition.FORWARD_BACK) != 0;
        boolean isExternalProtocol = !UrlUtilities.isAcceptedScheme(params.mUrl)
                && !NativePageUtils.isNativePage(params.mUrl);
        boolean isTyped = (params.mPageTransition & PageTransition.CORE_MASK) == PageTransition.TYPED;
        boolean isFormSubmitExternalProtocol = isExternalProtocol && isTyped
                && params.mIsRedirect;
        // Back and forward navigations never leave the browser.
        if (isForwardBack) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        // file: URLs that need a permission are handed to the delegate and finish asynchronously.
        if (params.mUrl.startsWith("file:")
                && mDelegate.shouldRequestFileAccess(params.mUrl, params.mTab)) {
            mDelegate.startFileIntent(intent, params.mReferrerUrl, params.mTab,
                    params.mShouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent);
            return OverrideUrlLoadingResult.OVERRIDE_WITH_ASYNC_ACTION;
        } else if (params.mRedirectHandler != null
                && (params.mRedirectHandler.shouldStayInChrome(isExternalProtocol)
                           || params.mRedirectHandler
                                      .mShouldNotOverrideUrlLoadingUntilNewUrlLoading)) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        boolean incomingIntentRedirect = isLink
                && !isServerRedirect;
        boolean isRedirectWithValidEffectiveIntent = (isLink && isServerRedirect &&
                params.mIsRedirect) || (params.mRedirectHandler == null ? false
                : params.mRedirectHandler.isOnEffectiveIntentRedirectChain());
        boolean isRedirectFromFormSubmit = isFormSubmit && params.mIsRedirect;

        // Unless this is a typed redirect to an external protocol, only links, intent redirect
        // chains and form submit redirects may leave the browser, and not when the navigation
        // started from user typing.
        if (!isFormSubmitExternalProtocol) {
            if (!incomingIntentRedirect
                    && !isRedirectWithValidEffectiveIntent
                    && !isRedirectFromFormSubmit) {
                return OverrideUrlLoadingResult.NO_OVERRIDE;
            } else if (params.mRedirectHandler != null
                    && params.mRedirectHandler.isNavigationFromUserTyping()) {
                return OverrideUrlLoadingResult.NO_OVERRIDE;
            }
        }

        if (params.mReferrerUrl != null
                && params.mReferrerUrl.startsWith("chrome://")
                && (params.mUrl.startsWith("http://")
                           || params.mUrl.startsWith("https://"))) {
            // Keep HTTP/HTTPS navigations from 'chrome://*' URLs in the browser.
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        if (params.mUrl.startsWith(SCHEME_WTAI_MC)) {
            mDelegate.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" +
                    params.mUrl.substring(SCHEME_WTAI_MC.length()))));
            return OverrideUrlLoadingResult.OVERRIDE_WITH_EXTERNAL_INTENT;
        }

        // Other WTAI URLs are not handled.
        if (params.mUrl.startsWith(SCHEME_WTAI)) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        if (params.mUrl.startsWith("about:")
                || params.mUrl.startsWith("chrome:")
                || params.mUrl.startsWith("chrome-native:")
                || NativePageUtils.isNativePage(params.mUrl)) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        // content: URLs always stay in the browser.
        if (params.mUrl.startsWith("content:")) return OverrideUrlLoadingResult.NO_OVERRIDE;

        // YouTube pairing links stay in the browser.
        if (params.mUrl.matches(".*youtube\\.com.*[?&]pairingCode=.*")) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        // This switch turns off every external launch below this point.
        if (CommandLine.getInstance().hasSwitch(
                    "disable-external-intent-requests")) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        // With no handler, a valid fallback wins. Next, a store page is tried for an explicit
        // package. Otherwise the browser keeps the URL.
        List<ResolveInfo> resolvingInfos = mDelegate.queryIntentActivities(intent);
        boolean canExternalAppHandleUrl = resolvingInfos.size() > 0;
        if (!canExternalAppHandleUrl) {
            if (hasBrowserFallbackUrl) {
                return clobberCurrentTabWithFallbackUrl(fallbackUrl, params);
            }
            String packagename = intent.getPackage();
            if (packagename != null) {
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + packagename + "&referrer="
                                    + mDelegate.getPackageName()));
                    marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    marketIntent.setPackage("com.android.vending");
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The delegate rethrows ActivityNotFoundException, so a missing store app ends
                    // in NO_OVERRIDE below.
                    mDelegate.startActivity(marketIntent);
                    return OverrideUrlLoadingResult.OVERRIDE_WITH_EXTERNAL_INTENT;
                } catch (ActivityNotFoundException e) {
                    // No store app could take the intent.
                }
            }
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }

        // The fallback extra is meant for this browser only and is removed before the intent goes
        // to another app.
        if (hasBrowserFallbackUrl) intent.removeExtra(EXTRA_BROWSER_FALLBACK_URL);

        // Sanitize the Intent, ensuring web pages can not bypass browser
        // security (only access to BROWSABLE activities).
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        // Clearing the grant flags keeps a page from passing URI permissions to the target.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        Intent selector = intent.getSelector();
        if (selector != null) {
            // When a selector is set, the platform resolves against it, so it gets the same
            // BROWSABLE category and cleared component.
            selector.addCategory(Intent.CATEGORY_BROWSABLE);
            selector.setComponent(null);
        }
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, mDelegate.getPackageName());
        if (params.mOpenInNewTab) {
            intent.putExtra(Browser.EXTRA_CREATE_NEW_TAB, true);
        }
        // Create and start a new task, since we might be launching a different app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params.mReferrerUrl != null) {
            IntentHandler.setPendingReferrer(intent, params.mReferrerUrl);
        }

        if (!isExternalProtocol) {
            // Web URLs only go to a specialized handler, and stay in the browser when the
            // referrer on the same host already resolves to all of this URL's handlers.
            if (!mDelegate.isSpecializedHandlerAvailable(resolvingInfos)) {
                return OverrideUrlLoadingResult.NO_OVERRIDE;
            }
            if (params.mReferrerUrl != null && isLink) {
                URI referrerUri = null;
                URI currentUri = null;
                try {
                    currentUri = new URI(params.mUrl);
                    referrerUri = new URI(params.mReferrerUrl);
                } catch (Exception e) {
                    // Ignore the check if invalid uri.
                    currentUri = null;
                }

                // currentUri is reset on any parse failure, so referrerUri is non-null whenever
                // this check passes.
                if (currentUri != null && currentUri.getHost() != null
                        && currentUri.getHost().equals(referrerUri.getHost())) {
                    Intent referrerIntent = null;
                    try {
                        referrerIntent = Intent.parseUri(params.mReferrerUrl,
                                Intent.URI_INTENT_SCHEME);
                    } catch (Exception ex) {
                        // Ignore the check if the intent cannot be parsed.
                    }
                    if (referrerIntent != null) {
                        // This query runs on the intent as changed above, not on the earlier
                        // resolvingInfos.
                        List<ResolveInfo> resolvingInfo2 =
                                mDelegate.queryIntentActivities(intent);
                        if (activitiesOf(mDelegate.queryIntentActivities(referrerIntent))
                                .containsAll(activitiesOf(resolvingInfo2))) {
                            return OverrideUrlLoadingResult.NO_OVERRIDE;
                        }
                    }
                }
            }
        }

        try {
            // In incognito, leaving for another app first asks the user, so the result is
            // asynchronous.
            if (params.mIsIncognito && !mDelegate.willChromeHandleIntent(intent)) {
                mDelegate.startIncognitoIntent(intent, params.mReferrerUrl,
                        hasBrowserFallbackUrl ? fallbackUrl : null, params.mTab,
                        params.mShouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent);
                return OverrideUrlLoadingResult.OVERRIDE_WITH_ASYNC_ACTION;
            }

            // Make sure this navigation was not a result of redirect in an intent.
            if (isRedirectWithValidEffectiveIntent
                    && params.mRedirectHandler != null
                    && !params.mRedirectHandler.hasNewResolver(intent)) {
                return OverrideUrlLoadingResult.NO_OVERRIDE;
            }

            // False here only means an oversized transaction. A missing activity arrives as the
            // exception below.
            if (mDelegate.startActivityIfNeeded(intent)) {
                return OverrideUrlLoadingResult.OVERRIDE_WITH_EXTERNAL_INTENT;
            } else {
                return OverrideUrlLoadingResult.NO_OVERRIDE;
            }
        } catch (ActivityNotFoundException ex) {
            // No activity could take the intent.
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }
    }

    // Each query gives new ResolveInfo objects, so handlers are compared by their activities.
    private static List<ComponentName> activitiesOf(List<ResolveInfo> infos) {
        List<ComponentName> activities = new ArrayList<>();
        for (ResolveInfo info : infos) {
            activities.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return activities;
    }

    private int clobberCurrentTabWithFallbackUrl(String browserFallbackUrl,
                                                 ExternalNavigationParams params) {
        // Only main frame navigations clobber the tab.
        if (!params.mIsMainFrame) return OverrideUrlLoadingResult.NO_OVERRIDE;

        // Don't override again until a new URL starts loading.
        if (params.mRedirectHandler != null) {
            // shouldOverrideUrlLoadingInternal and the fallback check in shouldOverrideUrlLoading
            // both read this flag.
            params.mRedirectHandler
                    .mShouldNotOverrideUrlLoadingUntilNewUrlLoading = true;
        }

        return mDelegate.clobberCurrentTab(
                browserFallbackUrl, params.mReferrerUrl, params.mTab);
    }

    @Override
    public boolean canExternalAppHandleUrl(String url) {
        if (url.startsWith(SCHEME_WTAI_MC))
            return true; // Call to SCHEME_WTAI_MC always succeeds.

        boolean canHandle = false;
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // An explicit package counts even when nothing is installed, matching the store
            // fallback in shouldOverrideUrlLoadingInternal.
            if (intent.getPackage() != null
                    || mDelegate.queryIntentActivities(intent).size() > 0) {
                canHandle = true;
            }
        } catch (Exception e) {
            // A URL that cannot be parsed is logged and reported as not handleable.
            Log.w(TAG, "Bad URI %s", url, e);
        }
        return canHandle;
    }

}
