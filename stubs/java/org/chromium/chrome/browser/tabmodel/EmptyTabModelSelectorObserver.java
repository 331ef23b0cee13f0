package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

// Stand-in for Chromium's EmptyTabModelSelectorObserver (stubs/): ignores everything.
public class EmptyTabModelSelectorObserver implements TabModelSelectorObserver {
    @Override
    public void onChange() {}

    @Override
    public void onNewTabCreated(Tab tab) {}

    @Override
    public void onTabModelSelected(TabModel newModel, TabModel oldModel) {}

    @Override
    public void onTabStateInitialized() {}
}
