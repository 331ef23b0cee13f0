package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

// Stand-in for Chromium's TabModelObserver (stubs/): changes to one TabModel.
public interface TabModelObserver {
    void didAddTab(Tab tab, TabModel.TabLaunchType type);

    /** type is a TabModel.TabSelectionType. */
    void didSelectTab(Tab tab, int type, int lastId);

    void didCloseTab(Tab tab);

    void didMoveTab(Tab tab, int newIndex, int curIndex);
}
