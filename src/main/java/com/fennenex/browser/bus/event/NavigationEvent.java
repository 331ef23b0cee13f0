package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

import org.chromium.chrome.browser.tab.Tab;

/**
 * Event fired when a tab committed a main frame navigation
 */
public class NavigationEvent extends AbstractEvent {

    private final Tab tab;

    public NavigationEvent(Tab tab) {
        this.tab = tab;
    }

    public Tab getCurrentTab() {
        return tab;
    }
}
