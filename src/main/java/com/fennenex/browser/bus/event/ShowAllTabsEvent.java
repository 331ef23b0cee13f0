/*
 * Bus event carrying one flag for hiding top controls; the no-argument constructor leaves it
 * false.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for showing all tabs in tabswitcher mode
 */

public final class ShowAllTabsEvent extends AbstractEvent {

    public final boolean isHideTopContols() {
        return hideTopContols;
    }

    /**
     * Starts false, and the one-argument constructor overwrites it.
     */
    private boolean hideTopContols = false;

    public ShowAllTabsEvent(boolean hideTopContols) {
        this.hideTopContols = hideTopContols;
    }

    public ShowAllTabsEvent() {
        this(false);
    }
}
