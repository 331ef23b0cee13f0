package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for prompting setting default browser
 */

public class PromptSetDefaultEvent extends AbstractEvent {

    /**
     * No payload; always reported as immediate.
     */
    @Override
    public boolean isImmediate() {
        return true;
    }
}
