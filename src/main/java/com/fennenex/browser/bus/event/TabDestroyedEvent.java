package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event fired after a tab was closed, with the number of tabs left
 */
public class TabDestroyedEvent extends AbstractEvent {

    private final int tabsRemaining;

    public TabDestroyedEvent(int tabsRemaining) {
        this.tabsRemaining = tabsRemaining;
    }

    public int getTabsRemaining() {
        return tabsRemaining;
    }
}
