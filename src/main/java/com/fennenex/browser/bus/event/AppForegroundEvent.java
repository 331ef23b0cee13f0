/*
 * Bus event carrying one name string, set once in the constructor and exposed directly or through
 * getName.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

public class AppForegroundEvent extends AbstractEvent {

    public final String mName;

    public AppForegroundEvent(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
