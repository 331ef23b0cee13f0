/*
 * Immutable request to open a tab: whether it is incognito, the address to load first and whether
 * the search bar takes focus; all three are set once and only read back.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for opening a new tab
 */
public class CreateTabEvent extends AbstractEvent {

    private final boolean incognito;
    private final String startUrl;
    private final boolean focusSearchBar;

    public CreateTabEvent(boolean incognito, String startUrl, boolean focusSearchBar) {
        this.incognito = incognito;
        this.startUrl = startUrl;
        this.focusSearchBar = focusSearchBar;
    }

    /**
     * The search bar is not focused.
     */
    public CreateTabEvent(boolean incognito, String startUrl) {
        // Delegates so that all three fields are still assigned in one constructor.
        this(incognito, startUrl, false);
    }

    public boolean isIncognito() {
        return incognito;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public boolean focusSearchBar() {
        return focusSearchBar;
    }
}
