/*
 * Contract for a JavaScript handler that is named, checked against a URL pattern and given an
 * outgoing bridge.
 */
package com.fennenex.browser.tab.javascript;

import java.util.regex.Pattern;

public interface AuthorizedJavascriptHandler {

    void onResult(String hostname, String result);

    String getName();

    void onBridgeReady(OutgoingJavascriptBridge bridge);

    void updatePattern();

    Pattern getAuthorizedPattern();
}
