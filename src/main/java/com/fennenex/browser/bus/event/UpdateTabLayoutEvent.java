/*
 * Bus event extending ImmediateEvent that carries an overview mode flag and a next tab id, both
 * set in the constructor.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.ImmediateEvent;

public class UpdateTabLayoutEvent extends ImmediateEvent {

    private final boolean isOverviewMode;
    /**
     * Not final, but nothing in this class changes it after construction.
     */
    private int nextTabId;

    public UpdateTabLayoutEvent(boolean isOverviewMode, int nextTabId) {
        this.isOverviewMode = isOverviewMode;
        this.nextTabId = nextTabId;
    }

    public UpdateTabLayoutEvent(boolean isOverviewMode) {
        // Without a tab id, nextTabId defaults to 0.
        this(isOverviewMode, 0);
    }

    public int getNextTabId() {
        return nextTabId;
    }

    public boolean isOverviewMode() {
        return isOverviewMode;
    }
}
