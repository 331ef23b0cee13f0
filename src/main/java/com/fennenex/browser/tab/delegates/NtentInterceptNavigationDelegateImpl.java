/*
 * Intercepts a tab's navigations and decides whether the tab loads them or hands them to the
 * external navigation handler. shouldIgnoreNavigation updates redirect state on a
 * TabRedirectHandler, builds ExternalNavigationParams, asks the handler for an override result,
 * and then acts on it. Launching an intent from the main frame may post a CloseTabEvent for the
 * tab, or roll the tab back to its entry from before the redirect chain. These actions set flags
 * that maybeUpdateNavigationHistory later consumes to delete back or forward entries. An
 * authenticator interceptor created from the application can pre-empt any navigation.
 */
package com.fennenex.browser.tab.delegates;

import android.app.Activity;

import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.CloseTabEvent;
import com.fennenex.browser.ui.activity.BaseTabActivity;

import org.chromium.base.metrics.RecordHistogram;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.datausage.DataUseTabUIManager;
import org.chromium.chrome.browser.externalnav.ExternalNavigationHandler;
import org.chromium.chrome.browser.externalnav.ExternalNavigationHandler.OverrideUrlLoadingResult;
import org.chromium.chrome.browser.externalnav.ExternalNavigationParams;
import org.chromium.chrome.browser.tab.AuthenticatorNavigationInterceptor;
import org.chromium.chrome.browser.tab.InterceptNavigationDelegateImpl;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabRedirectHandler;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.components.navigation_interception.NavigationParams;
import org.chromium.content_public.browser.NavigationController;
import org.chromium.content_public.browser.WebContents;

public class NtentInterceptNavigationDelegateImpl extends InterceptNavigationDelegateImpl{
	private final Tab mTab;
    private final ExternalNavigationHandler mExternalNavHandler;
    /**
     * Starts at NO_OVERRIDE, so tests see that value until a navigation has been checked.
     */
    private int mLastOverrideUrlLoadingResult = ExternalNavigationHandler.OverrideUrlLoadingResult.NO_OVERRIDE;
    /**
     * Set when the tab is clobbered; makes maybeUpdateNavigationHistory delete the entries between
     * the pre-redirect entry and the current one.
     */
    private boolean mShouldClearRedirectHistoryForTabClobbering;
    /**
     * Set after rolling back to the pre-redirect entry; makes maybeUpdateNavigationHistory delete
     * every forward entry.
     */
    private boolean mClearAllForwardHistoryRequired;
    private final AuthenticatorNavigationInterceptor mAuthenticatorHelper;

    
    /**
     * @param externalNavHandler A means of checking and handling external URL requests to Android.
     * @param tab The tab whose navigations are intercepted.
     */
    public NtentInterceptNavigationDelegateImpl(ExternalNavigationHandler externalNavHandler, Tab tab) {
    	super(externalNavHandler, tab);
        mTab = tab;
        mExternalNavHandler = externalNavHandler;
        // Requires the tab's application context to be a ChromeApplication; otherwise the cast
        // throws.
        mAuthenticatorHelper = ((ChromeApplication) mTab.getApplicationContext())
                .createAuthenticatorNavigationInterceptor(mTab);
    }

	public NtentInterceptNavigationDelegateImpl(Tab tab) {
		this(new NtentExternalNavigationHandler(tab),tab);
	}
	
    @Override
    public boolean shouldIgnoreNewTab(String url, boolean incognito) {
        if (mAuthenticatorHelper != null && mAuthenticatorHelper.handleAuthenticatorUrl()) {
            return true;
        }

        ExternalNavigationParams.Builder builder = new ExternalNavigationParams.Builder(url, incognito);
        builder.mTab = mTab;
        // Marks the request as a new tab. Any result other than NO_OVERRIDE means the handler took
        // the URL, so the new tab is suppressed.
        builder.mOpenInNewTab = true;
        ExternalNavigationParams params = builder.build();
        return mExternalNavHandler.shouldOverrideUrlLoading(params)
                != ExternalNavigationHandler.OverrideUrlLoadingResult.NO_OVERRIDE;
    }

    /**
     * Returns the last return value from shouldOverrideUrlLoading(). If shouldOverrideUrlLoading()
     * was never called then this will return the default value of NO_OVERRIDE.
     */
    @Override
    public int getLastOverrideUrlLoadingResultForTests() {
        return mLastOverrideUrlLoadingResult;
    }

    @Override
    public boolean shouldIgnoreNavigation(NavigationParams navigationParams) {

        String url = navigationParams.url;

        if (mAuthenticatorHelper != null && mAuthenticatorHelper.handleAuthenticatorUrl()) {
            return true;
        }
        TabRedirectHandler redirectHandler;
        // Main-frame navigations share the tab's own redirect handler, so redirect chains build up
        // across calls. External-protocol subframes get a fresh handler each time and carry no
        // earlier redirect state. Any other subframe trips the assert, and with assertions off it
        // is simply allowed.
        if (navigationParams.isMainFrame) {
            redirectHandler = mTab.getTabRedirectHandler();
        } else if (navigationParams.isExternalProtocol) {
            redirectHandler = new TabRedirectHandler(mTab.getApplicationContext());
        } else {
            assert false;
            return false;
        }

        // Must run before the params are built, because the redirect handler passed into them
        // reads this state. A gesture counts when it is direct or carried over.
        redirectHandler.updateNewUrlLoading(navigationParams.pageTransitionType,
                navigationParams.isRedirect,
                navigationParams.hasUserGesture || navigationParams.hasUserGestureCarryover,
                BaseTabActivity.getLastUserInteraction(),
                getLastCommittedEntryIndex());

        // Computed once and used both in the params and to gate the async case, so both see the
        // same answer.
        boolean shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent =
                shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent();

        ExternalNavigationParams params = buildExternalNavigationParams(
                navigationParams, redirectHandler, shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent)
                        .build();
        int override = mExternalNavHandler.shouldOverrideUrlLoading(params);
        mLastOverrideUrlLoadingResult = override;

        // Results are shifted down by one before recording, with the number of result values as
        // the histogram boundary.
        RecordHistogram.recordEnumeratedHistogram("Android.TabNavigationInterceptResult",
                override - 1, ExternalNavigationHandler.OverrideUrlLoadingResult.values().length);

        boolean ignoreNavigation = false;
        switch (override) {
            // With no override, or an unrecognized value, external-protocol URLs are blocked and
            // logged because the tab cannot load them. Other URLs may still be diverted by the
            // data-use manager.
            case ExternalNavigationHandler.OverrideUrlLoadingResult.NO_OVERRIDE:
            default:
                if (navigationParams.isExternalProtocol) {
                    logBlockedNavigationToDevToolsConsole(url);
                    ignoreNavigation = true;
                } else {
                    ignoreNavigation = DataUseTabUIManager.shouldOverrideUrlLoading(
                            getActivity(), mTab, url,
                            navigationParams.pageTransitionType, navigationParams.referrer);
                }
                break;
            // Only a main-frame launch may close or roll back the tab; a subframe launch just
            // blocks the load.
            case ExternalNavigationHandler.OverrideUrlLoadingResult.OVERRIDE_WITH_EXTERNAL_INTENT:
                assert mExternalNavHandler.canExternalAppHandleUrl(url);
                if (navigationParams.isMainFrame) {
                    onOverrideUrlLoadingAndLaunchIntent();
                }
                ignoreNavigation = true;
                break;
            case ExternalNavigationHandler.OverrideUrlLoadingResult.OVERRIDE_WITH_CLOBBERING_TAB:
                // Clear the redirect history so the tab's back navigation doesn't go back to the
                // previous URL.
                mShouldClearRedirectHistoryForTabClobbering = true;
                ignoreNavigation = true;
                break;
            case ExternalNavigationHandler.OverrideUrlLoadingResult.OVERRIDE_WITH_ASYNC_ACTION:
                // Async actions roll the tab back only when it is not to be closed; a closable tab
                // is left as it is here.
                if (!shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent && navigationParams.isMainFrame) {
                    onOverrideUrlLoadingAndLaunchIntent();
                }
                ignoreNavigation = true;
                break;
        }


        return ignoreNavigation;
    }

    @Override
    public ExternalNavigationParams.Builder buildExternalNavigationParams(NavigationParams navigationParams,
    		TabRedirectHandler redirectHandler, boolean shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent) {
        // A background long-press tab that would be closed counts as a link, so it is not flagged
        // as a background navigation even while hidden.
        boolean isLink = mTab.getLaunchType() == TabLaunchType.FROM_LONGPRESS_BACKGROUND
                && shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent;

        ExternalNavigationParams.Builder externalNavParamsBuilder;
        externalNavParamsBuilder = new ExternalNavigationParams.Builder(navigationParams.url,
                mTab.isIncognito(), navigationParams.referrer, navigationParams.pageTransitionType,
                navigationParams.isRedirect);

        externalNavParamsBuilder.mTab = mTab;
        externalNavParamsBuilder.mApplicationMustBeInForeground = true;
        externalNavParamsBuilder.mRedirectHandler = redirectHandler;
        // The same close decision doubles as the open-in-new-tab flag.
        externalNavParamsBuilder.mOpenInNewTab = shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent;
        externalNavParamsBuilder.mIsBackgroundTabNavigation = mTab.isHidden() && !isLink;
        externalNavParamsBuilder.mIsMainFrame = navigationParams.isMainFrame;
        externalNavParamsBuilder.mHasUserGesture = navigationParams.hasUserGesture;
        // Closing applies only to main-frame navigations.
        externalNavParamsBuilder.mShouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent =
                shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent && navigationParams.isMainFrame;
        return externalNavParamsBuilder;
    }

    @Override
    protected int getLastCommittedEntryIndex() {
        // -1 when the tab has no WebContents, the same value used for "no entry before the
        // navigation started".
        return mTab.getWebContents() == null
                ? -1 : mTab.getWebContents().getNavigationController().getLastCommittedEntryIndex();
    }

    @Override
    protected AuthenticatorNavigationInterceptor getAuthenticatorNavigationInterceptor() {
        return mAuthenticatorHelper;
    }

    @Override
    public void maybeUpdateNavigationHistory() {
        WebContents webContents = mTab.getWebContents();
        if (mClearAllForwardHistoryRequired && webContents != null) {
            NavigationController navigationController = webContents.getNavigationController();
            int currentEntryIndex = getLastCommittedEntryIndex();
            // Always removes the entry just after the current one; later entries shift down, so
            // the loop ends when no forward entry is left. Example: current 2 with entries 3 to 5
            // removes index 3 three times.
            while (navigationController.canGoForward()) {
                boolean success = navigationController.removeEntryAtIndex(currentEntryIndex + 1);
                assert success;
            }
        } else if (mShouldClearRedirectHistoryForTabClobbering && webContents != null) {
            NavigationController navigationController = webContents.getNavigationController();
            int indexBeforeRedirect =
                    mTab.getTabRedirectHandler().mLastCommittedEntryIndexBeforeStartingNavigation;
            // Deletes the entries strictly between the pre-redirect index and the current one,
            // walking downward so that each removal leaves the lower indexes still to be removed
            // in place. Example: before 1, current 4 removes 3 and then 2, keeping 1 and 4.
            for (int i = getLastCommittedEntryIndex() - 1; i > indexBeforeRedirect; i--) {
                boolean success = navigationController.removeEntryAtIndex(i);
                assert success;
            }
        }
        // Both flags are reset after every call, even when there was no WebContents, so a pending
        // cleanup is not retried later.
        mClearAllForwardHistoryRequired = false;
        mShouldClearRedirectHistoryForTabClobbering = false;
    }
    
    /**
     * @return true if we should clobber the current tab.
     */
    @Override
    protected boolean shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent() {
        if (mTab.getWebContents() == null) return false;
        // When offset 0 is not a valid entry, the tab has no committed page to fall back to, so
        // closing it loses nothing.
        if (!mTab.getWebContents().getNavigationController().canGoToOffset(0)) {
            return true;
        }

        // Also closable when the current navigation began before any entry was committed (index
        // -1), so the whole history is the redirect chain.
        return mTab.getTabRedirectHandler().isOnNavigation()
                && mTab.getTabRedirectHandler().mLastCommittedEntryIndexBeforeStartingNavigation
                == -1;
    }

    /**
     * Called when we're clobbering the current tab with a new Intent.
     */
    @Override
    protected void onOverrideUrlLoadingAndLaunchIntent() {
        if (mTab.getWebContents() == null) return;
        if (shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent()) {
            // A tab opened from another app first sends the task to the back. The close itself is
            // posted as an event carrying the tab id rather than being done here.
            if (mTab.getLaunchType() == TabLaunchType.FROM_EXTERNAL_APP) {
            	getActivity().moveTaskToBack(true);
            }
        	OttoBus.getInstance().post(new CloseTabEvent(mTab.getId()));
            return;
        }

        if (!mTab.getTabRedirectHandler().isOnNavigation()) return;
        int indexBeforeRedirect =
                mTab.getTabRedirectHandler().mLastCommittedEntryIndexBeforeStartingNavigation;
        // Only when the redirect chain committed entries past the pre-navigation index: goes back
        // to that index and marks the forward entries for deletion. Example: before 2, current 4
        // goes to 2, and later entries 3 and 4 are removed.
        if (getLastCommittedEntryIndex() > indexBeforeRedirect) {
            mClearAllForwardHistoryRequired = true;
            mTab.getWebContents().getNavigationController().goToNavigationIndex(indexBeforeRedirect);
        }
    }

    /**
     * Logs the reason a navigation was blocked to the console so that it is clear what is happening.
     * @param url The URL which was blocked from loading.
     */
    @Override
    protected void logBlockedNavigationToDevToolsConsole(String url) {
        // The message depends on whether an external app could handle the URL, and the URL is
        // formatted into it.
        int messageId = mExternalNavHandler.canExternalAppHandleUrl(url) ?
                R.string.blocked_navigation_warning
                : R.string.unreachable_navigation_warning;

        // Level 2 is a warning.
        mTab.getWebContents().addMessageToDevToolsConsole(
                2, mTab.getApplicationContext().getString(messageId, url));
    }

    private Activity getActivity() {
        // Assumes the tab's window still holds a live Activity.
        return (Activity) mTab.getWindowAndroid().getActivity().get();
    } 
}
