package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Custom Event for a request for focus, regaining focus, or loss of focus of the search view
 */

public class SearchViewFocusEvent extends AbstractEvent {

    private boolean isFocused;
    private boolean isVoice;

    public SearchViewFocusEvent(boolean isFocused, boolean isVoice) {
        this.isFocused = isFocused;
        this.isVoice = isVoice;
    }

    /**
     * Non-voice variant: isVoice is false.
     */
    public SearchViewFocusEvent(boolean isFocused) {
        this(isFocused, false);
    }

    public boolean isVoice() {
        return isVoice;
    }

    public boolean isFocused() {
        return isFocused;
    }
}
