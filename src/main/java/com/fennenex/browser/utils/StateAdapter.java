package com.fennenex.browser.utils;

import org.chromium.chrome.browser.compositor.layouts.OverviewModeBehavior.OverviewModeObserver;
import org.chromium.chrome.browser.tab.EmptyTabObserver;

/**
 * Common superclass for the different omnibar states, reacting to tab and overview mode events.
 */
abstract class StateAdapter extends EmptyTabObserver implements OverviewModeObserver {
    /**
     * Gets calls forwarded from OmnibarStateUtil and OmnibarTabObserver. Subclasses override only
     * the events they need.
     */
    final OmnibarStateUtil omnibarStateUtil;

    StateAdapter(OmnibarStateUtil omnibarStateUtil) {
        this.omnibarStateUtil = omnibarStateUtil;
    }
}
