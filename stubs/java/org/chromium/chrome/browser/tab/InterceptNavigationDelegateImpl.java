package org.chromium.chrome.browser.tab;

import org.chromium.chrome.browser.externalnav.ExternalNavigationHandler;
import org.chromium.chrome.browser.externalnav.ExternalNavigationParams;
import org.chromium.components.navigation_interception.NavigationParams;

// Stand-in for Chromium's InterceptNavigationDelegateImpl (stubs/): a tab asks it about every
// navigation before loading it, and lets it trim the history once a page has loaded. The decisions
// are the embedder's: this base only names them.
public abstract class InterceptNavigationDelegateImpl {
    public InterceptNavigationDelegateImpl(ExternalNavigationHandler externalNavHandler, Tab tab) {}

    /** true when the navigation is handled elsewhere and must not load in the tab. */
    public abstract boolean shouldIgnoreNavigation(NavigationParams navigationParams);

    public abstract boolean shouldIgnoreNewTab(String url, boolean incognito);

    public abstract int getLastOverrideUrlLoadingResultForTests();

    public abstract ExternalNavigationParams.Builder buildExternalNavigationParams(
            NavigationParams navigationParams, TabRedirectHandler tabRedirectHandler,
            boolean shouldCloseTab);

    /** Called after each page load. */
    public abstract void maybeUpdateNavigationHistory();

    protected abstract int getLastCommittedEntryIndex();

    protected abstract boolean shouldCloseContentsOnOverrideUrlLoadingAndLaunchIntent();

    protected abstract void onOverrideUrlLoadingAndLaunchIntent();

    protected abstract void logBlockedNavigationToDevToolsConsole(String url);

    protected abstract AuthenticatorNavigationInterceptor getAuthenticatorNavigationInterceptor();
}
