package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for switching every tab to the desktop or mobile user agent
 */
public class ChangeUserAgentEvent extends AbstractEvent {

    public enum Type {
        DESKTOP,
        MOBILE
    }

    private final Type type;
    private final boolean forever;

    /**
     * forever also keeps the choice in the desktop-site setting.
     */
    public ChangeUserAgentEvent(Type type, boolean forever) {
        this.type = type;
        this.forever = forever;
    }

    public Type getType() {
        return type;
    }

    public boolean isForever() {
        return forever;
    }
}
