package com.fennenex.browser.tab.javascript;

/**
 * Runs script in the page a handler was offered to.
 */
public interface OutgoingJavascriptBridge {

    void executeJavascript(String script);
}
