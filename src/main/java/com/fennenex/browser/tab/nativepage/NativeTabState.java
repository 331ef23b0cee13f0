package com.fennenex.browser.tab.nativepage;

/**
 * What a tab shows: a web page or one of the browser's own pages.
 */
public enum NativeTabState {
    WEB,
    QUICK_START,
    ERROR_PAGE,
    NO_CONNECTION,
    SUGGESTIONS
}
