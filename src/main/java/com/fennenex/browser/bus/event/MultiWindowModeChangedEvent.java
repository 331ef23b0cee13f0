package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event that's fired every time activity state changes between multi-window mode and not in multi-window mode.
 */

public class MultiWindowModeChangedEvent extends AbstractEvent {
    private final boolean mIsMultiWindowMode;

    /**
     * mode is the new state: true when the activity is now in multi-window mode, false when it has
     * left it.
     */
    public MultiWindowModeChangedEvent(boolean mode) {
        mIsMultiWindowMode = mode;
    }

    public boolean isMultiWindowMode() {
        return mIsMultiWindowMode;
    }
}
