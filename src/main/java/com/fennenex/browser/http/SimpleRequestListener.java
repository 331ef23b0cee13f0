package com.fennenex.browser.http;

/**
 * Result of HttpManager.performGetRequest, delivered on the UI thread.
 */
public interface SimpleRequestListener {

    /**
     * Any HTTP status, with its body.
     */
    void onResponse(String response, int responseCode);

    /**
     * The request failed without a response: the failure's message and -1.
     */
    void onError(String response, int responseCode);
}
