/*
 * Attaches OmnibarStateUtil's shared tabObserver to each tab the selector reports as newly
 * created, so that tab's events reach the omnibar adapters.
 */
package com.fennenex.browser.utils;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelSelectorObserver;

/**
 * Adds the omnibar's tab observer to each newly created tab.
 */
class TabCreatedObserver extends EmptyTabModelSelectorObserver {
    final OmnibarStateUtil omnibarStateUtil;

    TabCreatedObserver(OmnibarStateUtil omnibarStateUtil) {
        this.omnibarStateUtil = omnibarStateUtil;
    }

    @Override
    public void onNewTabCreated(Tab tab) {
        tab.addObserver(omnibarStateUtil.tabObserver);
    }
}
