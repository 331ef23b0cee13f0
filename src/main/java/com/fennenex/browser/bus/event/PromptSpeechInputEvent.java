/*
 * Bus event holding two final flags, isHome and isIncognito, set together in the constructor and
 * exposed through same-named getters; it keeps the default isImmediate.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for prompting voice search
 */

public class PromptSpeechInputEvent extends AbstractEvent {
    private final boolean isHome;
    private final boolean isIncognito;

    public PromptSpeechInputEvent(boolean isHome, boolean isIncognito) {
        this.isHome = isHome;
        this.isIncognito = isIncognito;
    }

    public boolean isHome() {
        return isHome;
    }

    public boolean isIncognito() {
        return isIncognito;
    }
}
