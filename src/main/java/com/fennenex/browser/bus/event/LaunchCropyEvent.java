/*
 * Data-free bus event whose isImmediate override always returns true.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

public class LaunchCropyEvent extends AbstractEvent {
    @Override
    public boolean isImmediate() {
        return true;
    }
}
