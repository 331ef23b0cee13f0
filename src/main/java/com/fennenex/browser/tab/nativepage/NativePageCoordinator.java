/*
 * Works out which native page a tab should show from load callbacks and explicit URL updates, all
 * of which write nextRequestedState. A failed main-frame provisional load picks the error page
 * when online and remembers the address, or the no-connection page when offline. Later starts,
 * reload commits and updateState move the state back to WEB. getState returns the requested state,
 * and hasChanged reports a change once and then records the state as seen.
 */
package com.fennenex.browser.tab.nativepage;

import android.content.Context;

import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.utils.ConnectivityHelper;

import org.chromium.chrome.browser.externalnav.ExternalNavigationHandler;
import org.chromium.net.NetError;

public class NativePageCoordinator {
    private NativeTabState lastRequestedState = NativeTabState.WEB;

    private NativeTabState nextRequestedState = NativeTabState.WEB;

    private int lastOverrideUrlLoadingResult = ExternalNavigationHandler.OverrideUrlLoadingResult.NO_OVERRIDE;
    private String failingUrl = null;

    private Context context;

    public NativePageCoordinator(Context context) {
        this.context = context;
    }

    public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode, String description,
                            String failingUrl, boolean wasIgnoredByHandler) {
        // Failures on native pages are ignored; the check below also skips subframes, loads that
        // already committed, and aborted loads.
        if (!NativePageUtils.isNativePage(failingUrl)) {
            // An aborted load is not treated as a failure
            if ((isMainFrame && isProvisionalLoad) && (errorCode != NetError.ERR_ABORTED)) {
                if (ConnectivityHelper.hasAnyConnection(context)) {
                    setNextRequestedState(NativeTabState.ERROR_PAGE);
                    // Only the online case records the address; the offline branch keeps any
                    // earlier value.
                    this.failingUrl = failingUrl;
                    HistoryManager.getInstance(context).deleteSingleSearchHistory(failingUrl);
                } else
                    setNextRequestedState(NativeTabState.NO_CONNECTION);
            }
        }
    }

    public void didStartProvisionalLoadForFrame(long frameId, long parentFrameId, boolean isMainFrame, String validatedUrl,
                                                boolean isErrorPage, boolean isIframeSrcdoc) {
        if (isMainFrame) {
            // Any main-frame start that is not itself an error page forgets the remembered failing
            // address.
            if (!isErrorPage)
                failingUrl = null;

            if (!isErrorPage && ConnectivityHelper.hasAnyConnection(context)) {
                if (!NativePageUtils.isNativePage(validatedUrl)) {
                    // Both fields become WEB, so the next hasChanged reports false for this return
                    // to the web.
                    lastRequestedState = NativeTabState.WEB;
                    setNextRequestedState(NativeTabState.WEB);
                }
            } else {
                // An error-page load, or any start while offline, picks the error state from the
                // current connectivity.
                if (ConnectivityHelper.hasAnyConnection(context))
                    setNextRequestedState(NativeTabState.ERROR_PAGE);
                else
                    setNextRequestedState(NativeTabState.NO_CONNECTION);
            }
        }
    }

    public void didCommitProvisionalLoadForFrame(long frameId, boolean isMainFrame, String url,
                                                 int pageTransitionCore, boolean isReload) {
        if (isMainFrame && !NativePageUtils.isNativePage(url) && isReload && (isErrorState())) {
            if (ConnectivityHelper.hasAnyConnection(context)) {
                // A reload from the error state to a URL other than the failing one shows the web page again
                if (!url.equals(failingUrl))
                    setNextRequestedState(NativeTabState.WEB);
            }
        }
    }

    public void updateState(String url, boolean isReload) {
        if (NativePageUtils.isNativePage(url))
            setNextRequestedState(NativePageUtils.getStateForUrl(url));
        else {
            // While a failing address is remembered, a non-native URL does not reset the state to
            // WEB here; the address is cleared when a new non-error main-frame load starts.
            if (ConnectivityHelper.hasAnyConnection(context) && failingUrl == null)
                setNextRequestedState(NativeTabState.WEB);
        }
    }

    /**
     * Example: with the state at WEB, didFailLoad while online sets ERROR_PAGE; the first call
     * returns true and copies it over, and the next call returns false.
     */
    public boolean hasChanged() {
        final boolean hasChanged = lastRequestedState != nextRequestedState;
        lastRequestedState = nextRequestedState;
        return hasChanged;
    }

    public NativeTabState getState() {
        return nextRequestedState;
    }

    public boolean isErrorState() {
        return nextRequestedState == NativeTabState.ERROR_PAGE
                || nextRequestedState == NativeTabState.NO_CONNECTION;
    }

    private void setNextRequestedState(NativeTabState newState) {
        nextRequestedState = newState;
    }
}
