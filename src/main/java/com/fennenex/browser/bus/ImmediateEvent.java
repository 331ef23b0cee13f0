package com.fennenex.browser.bus;

/**
 * An event delivered on the posting thread as soon as it is posted.
 */
public abstract class ImmediateEvent extends AbstractEvent {

    @Override
    public boolean isImmediate() {
        return true;
    }
}
