/*
 * Forwards content-changed, shown and page-load-failed events to the adapter that OmnibarStateUtil
 * selects at that moment, after the EmptyTabObserver default runs. One instance is attached to
 * every new tab, so the adapters filter for the current tab themselves.
 */
package com.fennenex.browser.utils;

import org.chromium.chrome.browser.tab.EmptyTabObserver;
import org.chromium.chrome.browser.tab.Tab;

/**
 * Observes events relevant to tab state and tab switching.
 */
class OmnibarTabObserver extends EmptyTabObserver {
    final OmnibarStateUtil omnibarStateUtil;

    OmnibarTabObserver(OmnibarStateUtil omnibarStateUtil) {
        this.omnibarStateUtil = omnibarStateUtil;
    }

    @Override
    public void onContentChanged(Tab tab) {
        super.onContentChanged(tab);
        omnibarStateUtil.getCurrentAdapter().onContentChanged(tab);
    }

    @Override
    public void onShown(Tab tab) {
        super.onShown(tab);
        omnibarStateUtil.getCurrentAdapter().onShown(tab);
    }

    @Override
    public void onPageLoadFailed(Tab tab, int errorCode) {
        super.onPageLoadFailed(tab, errorCode);
        omnibarStateUtil.getCurrentAdapter().onPageLoadFailed(tab, errorCode);
    }
}
