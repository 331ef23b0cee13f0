package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.EmptyTabObserver;
import org.chromium.chrome.browser.tab.Tab;

// Stand-in for Chromium's TabModelSelectorTabObserver (stubs/): a TabObserver that attaches itself
// to every tab of a selector, the tabs there now and every tab added later.
public class TabModelSelectorTabObserver extends EmptyTabObserver {
    public TabModelSelectorTabObserver(TabModelSelector selector) {
        selector.addObserver(new EmptyTabModelSelectorObserver() {
            @Override
            public void onNewTabCreated(Tab tab) {
                tab.addObserver(TabModelSelectorTabObserver.this);
            }
        });
        for (TabModel model : selector.getModels()) {
            for (int i = 0; i < model.getCount(); i++) model.getTabAt(i).addObserver(this);
        }
    }
}
