package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for closing the tab with the given id
 */
public class CloseTabEvent extends AbstractEvent {

    private final int tabId;

    public CloseTabEvent(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }
}
