package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event fired when an info bar is shown (not empty) or the last one is gone (empty)
 */
public class InfoBarEvent extends AbstractEvent {

    private final boolean isEmpty;

    public InfoBarEvent(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
