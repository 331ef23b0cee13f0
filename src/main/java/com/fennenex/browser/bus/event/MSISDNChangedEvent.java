package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event fired when a new MSISDN was stored
 */
public class MSISDNChangedEvent extends AbstractEvent {

    private final String msisdn;

    public MSISDNChangedEvent(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
