/*
 * Bus event, flagged immediate, pairing an int tab id with a long time value, both set only in the
 * constructor and read through getters.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

public class NtentLayoutTabSelectingEvent extends AbstractEvent {

    private int tabId;
    private long time;

    public int getTabId() {
        return tabId;
    }

    public long getTime() {
        return time;
    }

    public NtentLayoutTabSelectingEvent(int tabId, long time) {
        this.tabId = tabId;
        this.time = time;
    }

    @Override
    public boolean isImmediate() {
        return true;
    }
}
