package com.fennenex.browser.tab;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.TransactionTooLargeException;
import android.provider.Browser;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.fennenex.browser.R;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.CloseTabEvent;

import java.util.List;

import org.chromium.base.ApplicationStatus;
import org.chromium.chrome.browser.IntentHandler;
import org.chromium.chrome.browser.externalnav.ExternalNavigationDelegateImpl;
import org.chromium.chrome.browser.externalnav.ExternalNavigationHandler.OverrideUrlLoadingResult;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.util.UrlUtilities;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.common.Referrer;
import org.chromium.ui.base.PageTransition;

/**
 * Navigation delegate that hands intents to external apps on behalf of a tab and sends PDF links
 * to the PDF viewer when it can handle them.
 */
public class NavigationDelegate extends ExternalNavigationDelegateImpl {
    private static final String TAG = "ExternalNavigationDelegateImpl";
    private static final String PDF_MIME = "application/pdf";
    /**
     * Package that PDF intents are pointed at when it is among the default handlers.
     */
    private static final String PDF_VIEWER = "com.google.android.apps.docs";
    private static final String PDF_SUFFIX = ".pdf";

    private final Tab mTab;
    private final Context mActivity;

    public NavigationDelegate(Tab tab) {
        super(tab);
        mTab = tab;
        // The activity is read once from the tab's window. Every package query and launch in this
        // delegate goes through it.
        mActivity = getActivity();
    }

    /**
     * Determine whether the given intent can be resolved. If the PDF viewer is among the
     * handlers of a PDF intent, the intent is pointed at it.
     *
     * @param intent The intent to check resolver for.
     * @param matchDefault Whether a resolution to this app counts as well.
     * @return Whether the intent can be resolved under the given rules.
     */
    public static boolean resolveIntent(Context context, Intent intent, boolean matchDefault) {
        // Stays false when resolution fails with an oversized transaction, so that case reads as
        // unresolvable.
        boolean canResolve = false;

        try {
            ResolveInfo info =
                    context.getPackageManager().resolveActivity(intent, 0 /* No flags */);
            if (info != null) {
                String thisPackageName = context.getPackageName();
                // A nonzero match is taken as one definite handler. Otherwise the resolved entry
                // is not relied on, and the default handlers are listed one by one.
                if (info.match != 0) {
                    // With matchDefault false, a handler in this app's own package does not count.
                    if (matchDefault || !thisPackageName.equals(info.activityInfo.packageName)) {
                        canResolve = true;
                    }
                } else {
                    List<ResolveInfo> handlers =
                            context.getPackageManager().queryIntentActivities(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);

                    if (handlers != null && !handlers.isEmpty()) {
                        boolean chromeIncluded = false;
                        boolean googleDocsIncluded = false;

                        for (ResolveInfo resolveInfo : handlers) {
                            String packageName = resolveInfo.activityInfo.packageName;

                            if (thisPackageName.equals(packageName)) {
                                chromeIncluded = true;
                            } else if (PDF_VIEWER.equals(packageName)) {
                                String path = intent.getData() == null
                                        ? null : intent.getData().getLastPathSegment();

                                // A PDF is recognised by a ".pdf" last path segment or by the
                                // intent's MIME type. Either one is enough.
                                if ((path != null && path.endsWith(PDF_SUFFIX))
                                        || PDF_MIME.equals(intent.getType())) {
                                    googleDocsIncluded = true;
                                    // This changes the caller's intent in place, and startActivity
                                    // relies on that. The loop stops at the first viewer activity,
                                    // so later ones are never chosen.
                                    intent.setClassName(packageName, resolveInfo.activityInfo.name);
                                    break;
                                }
                            }
                        }

                        // Example: the handlers are this app and one other, matchDefault is false
                        // and no PDF matched, so the result is false. Without this app in the list
                        // it would be true.
                        canResolve = !chromeIncluded || matchDefault || googleDocsIncluded;
                    }
                }
            }
        } catch (RuntimeException e) {
            // Returns only for an oversized transaction. Any other runtime failure propagates to
            // the caller.
            logTransactionTooLargeOrRethrow(e, intent);
        }

        return canResolve;
    }


    /**
     * Returns whether the intent will be handled by this app.
     */
    @Override
    public boolean willChromeHandleIntent(Intent intent) {
        boolean handledByChrome = false;

        try {
            // A resolution that lands in another package, or no resolution at all, counts as not
            // handled here.
            ResolveInfo info = mActivity.getPackageManager().resolveActivity(intent, 0);
            if (info != null) handledByChrome = info.activityInfo.packageName.equals(
                    mActivity.getPackageName());
        } catch (RuntimeException e) {
            logTransactionTooLargeOrRethrow(e, intent);
        }

        return handledByChrome;
    }

    /**
     * Returns whether any of the given handlers declares a filter with both data authorities
     * and data paths.
     */
    @Override
    public boolean isSpecializedHandlerAvailable(List<ResolveInfo> resolvingInfos) {
        try {
            mActivity.getPackageManager();

            // Short circuit out if there are no handlers.
            if (resolvingInfos == null || resolvingInfos.size() == 0) return false;

            for (ResolveInfo resolveInfo : resolvingInfos) {
                IntentFilter filter = resolveInfo.filter;
                if (filter == null) continue;

                // A handler counts as specialized only when its filter names both an authority and
                // a path. Filters that give only a scheme never qualify.
                if (filter.countDataAuthorities() != 0 && filter.countDataPaths() != 0) {
                    return true;
                }
            }
            return false;
        }  catch (RuntimeException e) {
            // Any runtime failure while inspecting handlers reads as no specialized handler.
            return false;
        }
    }

    /**
     * Get the package name of this app.
     */
    @Override
    public String getPackageName() {
        return mActivity.getPackageName();
    }

    /**
     * Start an activity for the given intent.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            // Point PDF intents at the PDF viewer if it can handle them.
            resolveIntent(mActivity, intent, true);
            // An ActivityNotFoundException has no cause, so it is rethrown from here. Callers that
            // launch optional targets catch it themselves.
            mActivity.startActivity(intent);
        } catch (RuntimeException e) {
            logTransactionTooLargeOrRethrow(e, intent);
        }
    }

    /**
     * Start an activity for the given intent.
     * @return Whether the activity was started.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent) {
        // False comes back only when the launch failed with an oversized transaction. In every
        // other case the activity is started.
        boolean started = true;
        try {
            resolveIntent(mActivity, intent, true);
            mActivity.startActivity(intent);
        } catch (RuntimeException e) {
            logTransactionTooLargeOrRethrow(e, intent);
            started = false;
        }
        return started;
    }

    /**
     * Ask the user before leaving incognito for an external app.
     */
    @Override
    public void startIncognitoIntent(final Intent intent, final String referrerUrl,
            final String fallbackUrl, final Tab tabToClose, final boolean needsToCloseTab) {
        // Confirming launches the intent and closes the tab if asked. Declining and dismissing
        // both reach loadIntent with the incognito flag set.
        new AlertDialog.Builder(mActivity, org.chromium.chrome.R.style.AlertDialogTheme)
                .setTitle(org.chromium.chrome.R.string.external_app_leave_incognito_warning_title)
                        .setMessage(org.chromium.chrome.R.string.external_app_leave_incognito_warning)
                        .setPositiveButton(org.chromium.chrome.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Leave incognito and hand the intent to the external app.
                                startActivity(intent);
                                if (needsToCloseTab && tabToClose != null) closeTab(tabToClose);
                            }
                        })
                        .setNegativeButton(R.string.ntent_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stay in incognito.
                                loadIntent(intent, referrerUrl, fallbackUrl, tabToClose,
                                        needsToCloseTab, true);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                loadIntent(intent, referrerUrl, fallbackUrl, tabToClose,
                                        needsToCloseTab, true);
                            }
                        })
                        .show();
    }

    /**
     * Determine if the file access permission is required.
     */
    @Override
    public boolean shouldRequestFileAccess(String url, Tab tab) {
        return super.shouldRequestFileAccess(url, tab);
    }

    /**
     * Handle the file access permission requirement.
     */
    @Override
    public void startFileIntent(final Intent intent, final String referrerUrl,
            final Tab tabToClose, final boolean needsToCloseTab) {
        super.startFileIntent(intent, referrerUrl, tabToClose, needsToCloseTab);
    }

    /**
     * Loads the given intent.
     * @param intent The intent to open.
     * @param referrerUrl The referrer for the intent.
     * @param fallbackUrl The URL to load; the intent's data is used if this is null.
     * @param tabToClose The tab to be closed after an intent is sent. If this is null, closing
     *                   or not initialized, no tab is closed.
     * @param needsToCloseTab Whether {@code tabToClose} needs to be closed when an intent is
     *                        sent.
     * @param isIncognito Indicates whether the intent should be sent with an Incognito flag.
     */
    final void loadIntent(Intent intent, String referrerUrl, String fallbackUrl,
            final Tab tabToClose, final boolean needsToCloseTab, boolean isIncognito) {
        // There is a chance that the tab is closed between {@ExternalNavigationHandler} is called
        // and this call. If tab is already closed, don't close it again.
        final boolean closeTab;
        final boolean loadInTab;

        // A missing, closing or uninitialized tab is never touched. The URL then goes out as a
        // forwarding intent instead.
        if (tabToClose == null || tabToClose.isClosing() || !tabToClose.isInitialized()) {
            closeTab = false;
            loadInTab = false;
        } else {
            // A tab that stays open loads the URL itself.
            loadInTab = !needsToCloseTab;
            closeTab = needsToCloseTab;
        }

        // Without a fallback, the intent's own data URL is used.
        if (fallbackUrl == null) fallbackUrl = intent.getDataString();

        // A URL with a scheme this browser does not accept is dropped, but the tab is still closed
        // if asked.
        if (!UrlUtilities.isAcceptedScheme(fallbackUrl)) {
            if (closeTab) closeTab(tabToClose);
            return;
        }

        if (loadInTab) {
            LoadUrlParams loadUrlParams = new LoadUrlParams(fallbackUrl, 6 /* AUTO_TOPLEVEL */);
            if (!TextUtils.isEmpty(referrerUrl)) {
                loadUrlParams.mReferrer = new Referrer(referrerUrl, 0);
            }
            tabToClose.loadUrl(loadUrlParams);
        } else {
            Uri fallbackUri = Uri.parse(fallbackUrl);

            // Create the forwarding intent with a modified URL.
            Intent forwardIntent = new Intent(Intent.ACTION_VIEW, fallbackUri);
            forwardIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
            if (isIncognito) {
                forwardIntent.putExtra(
                        "com.google.android.apps.chrome.EXTRA_OPEN_NEW_INCOGNITO_TAB", true);
            }
            forwardIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Restricting the package keeps the forwarding intent inside this app.
            forwardIntent.setPackage(getPackageName());
            forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentHandler.addTrustedIntentExtras(forwardIntent, mActivity);
            startActivity(forwardIntent);

            // Close the original tab if asked to.
            if (closeTab) {
                // Closing comes only after the forwarding intent is sent, so the URL is not lost
                // with the tab.
                closeTab(tabToClose);
            }
        }
    }

    /**
     * Loads the URL in the given tab, or hands it to this app if there is no tab.
     */
    @Override
    public int clobberCurrentTab(String url, String referrerUrl, Tab tab) {
        LoadUrlParams loadUrlParams = new LoadUrlParams(url, PageTransition.LINK);
        if (!TextUtils.isEmpty(referrerUrl)) {
            loadUrlParams.mReferrer = new Referrer(referrerUrl, 0);
        }
        int overrideLoadingResult;
        if (tab != null) {
            // With a tab, the URL replaces the current page as a link navigation.
            tab.loadUrl(loadUrlParams);
            overrideLoadingResult = OverrideUrlLoadingResult.OVERRIDE_WITH_CLOBBERING_TAB;
        } else {
            // Without a tab, and with assertions off, the URL is handed to this app as a browsable
            // view intent.
            assert false : "clobberCurrentTab was called with an empty tab.";
            Uri uri = Uri.parse(url);
            Intent loadUrlIntent = new Intent(Intent.ACTION_VIEW, uri);
            loadUrlIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
            loadUrlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            loadUrlIntent.setPackage(getPackageName());
            startActivity(loadUrlIntent);
            overrideLoadingResult = OverrideUrlLoadingResult.OVERRIDE_WITH_EXTERNAL_INTENT;
        }
        return overrideLoadingResult;
    }

    /**
     * Return true if the app has running activities.
     */
    @Override
    public boolean isChromeAppInForeground() {
        return ApplicationStatus.getStateForApplication()
                == ApplicationStatus.HAS_RUNNING_ACTIVITIES;
    }

    private static void logTransactionTooLargeOrRethrow(RuntimeException e, Intent intent) {
        Throwable cause = e.getCause();
        // Only a failure caused by an oversized transaction is swallowed. Anything else, including
        // an exception with no cause, is rethrown unchanged.
        if (cause == null) throw e;
        if (!(cause instanceof TransactionTooLargeException)) throw e;
    }

    final void closeTab(Tab tab) {
        // The tab is closed through the event bus by id, not directly.
        OttoBus.getInstance().post(new CloseTabEvent(tab.getId()));
    }

    private Activity getActivity() {
        return mTab.getWindowAndroid().getActivity().get();
    }

}
