package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

// Stand-in for Chromium's TabModelSelectorObserver (stubs/): changes to a TabModelSelector.
public interface TabModelSelectorObserver {
    void onChange();

    void onNewTabCreated(Tab tab);

    void onTabModelSelected(TabModel newModel, TabModel oldModel);

    void onTabStateInitialized();
}
