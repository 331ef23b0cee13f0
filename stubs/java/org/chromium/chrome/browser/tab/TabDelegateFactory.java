package org.chromium.chrome.browser.tab;

import org.chromium.chrome.browser.contextmenu.ContextMenuPopulator;

// Stand-in for Chromium's TabDelegateFactory (stubs/): makes the per-tab delegates; the embedder
// decides which.
public abstract class TabDelegateFactory {
    public abstract TabWebContentsDelegateAndroid createWebContentsDelegate(Tab tab);

    public abstract InterceptNavigationDelegateImpl createInterceptNavigationDelegate(Tab tab);

    public abstract ContextMenuPopulator createContextMenuPopulator(Tab tab);

    public abstract boolean canShowAppBanners(Tab tab);

    public TopControlsVisibilityDelegate createTopControlsVisibilityDelegate(Tab tab) {
        // Ignores tab, unlike Chromium, which builds the delegate from the tab.
        return new TopControlsVisibilityDelegate();
    }

    public abstract TabDelegateFactory createNewTabDelegateFactory();
}
