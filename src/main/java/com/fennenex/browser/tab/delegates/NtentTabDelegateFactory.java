/*
 * Supplies the custom per-tab delegates: web contents handling, navigation interception and the
 * context menu populator. It also turns off app banners and keeps the base class's top controls
 * behaviour. Each factory holds the context and the tab model selector, and passes them on to the
 * factories it creates for new tabs.
 */
package com.fennenex.browser.tab.delegates;

import android.content.Context;

import org.chromium.chrome.browser.contextmenu.ContextMenuPopulator;
import org.chromium.chrome.browser.tab.InterceptNavigationDelegateImpl;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabDelegateFactory;
import org.chromium.chrome.browser.tab.TabWebContentsDelegateAndroid;
import org.chromium.chrome.browser.tab.TopControlsVisibilityDelegate;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;

public class NtentTabDelegateFactory extends TabDelegateFactory{

    private Context context;
    private TabModelSelector tabModelSelector;

    public NtentTabDelegateFactory(Context context, TabModelSelector tabModelSelector) {
        this.context = context;
        this.tabModelSelector = tabModelSelector;
    }

    @Override
    public TabWebContentsDelegateAndroid createWebContentsDelegate(Tab tab) {
        // The selector is passed in so the delegate can look up the tab's model and tab creator,
        // and close tabs through it.
        return new NtentTabWebContentsDelegateAndroid(tab, tabModelSelector);
    }

    @Override
    public InterceptNavigationDelegateImpl createInterceptNavigationDelegate(Tab tab) {
        return new NtentInterceptNavigationDelegateImpl(tab);
    }

    @Override
    public ContextMenuPopulator createContextMenuPopulator(Tab tab) {
        // The populator wraps a per-tab item delegate; the second argument is passed as 0.
        return new NtentContextMenuPopulator(
                new NtentTabContextMenuItemDelegate(tab),
                0);
    }

    @Override
    public boolean canShowAppBanners(Tab tab) {
        // Always false, so app banners are never offered for any tab.
        return false;
    }

    @Override
    public TopControlsVisibilityDelegate createTopControlsVisibilityDelegate(Tab tab){
        // Only defers to the base class, so top controls behave as they do by default.
        return super.createTopControlsVisibilityDelegate(tab);
    }

    @Override
    public TabDelegateFactory createNewTabDelegateFactory() {
        // Tabs opened from this one get a new factory that shares the same context and selector,
        // so they get the same delegates.
        return new NtentTabDelegateFactory(context, tabModelSelector);
    }
}
