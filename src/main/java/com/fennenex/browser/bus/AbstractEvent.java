package com.fennenex.browser.bus;

/**
 * Root of every event posted on the OttoBus. Events are delivered on the main thread unless
 * isImmediate() returns true, in which case they are delivered on the posting thread.
 */
public abstract class AbstractEvent {

    public boolean isImmediate() {
        return false;
    }
}
