package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

import org.chromium.chrome.browser.tab.Tab;

/**
 * Event fired when a tab is selected
 */
public class TabSelectedEvent extends AbstractEvent {

    private final Tab tab;

    public TabSelectedEvent(Tab tab) {
        this.tab = tab;
    }

    public Tab getTab() {
        return tab;
    }
}
