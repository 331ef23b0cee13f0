package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

// Stand-in for Chromium's EmptyTabModelObserver (stubs/): a TabModelObserver that ignores everything.
public class EmptyTabModelObserver implements TabModelObserver {
    @Override
    public void didAddTab(Tab tab, TabModel.TabLaunchType type) {}

    @Override
    public void didSelectTab(Tab tab, int type, int lastId) {}

    @Override
    public void didCloseTab(Tab tab) {}

    @Override
    public void didMoveTab(Tab tab, int newIndex, int curIndex) {}
}
