/*
 * Process-wide singleton around one BaseWebContext. It offers an asynchronous GET, run on
 * NtentThreadPool with its result posted to the UI thread, and a blocking GET that returns only a
 * 200 body.
 */
package com.fennenex.browser.http;

import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.ThreadUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Shared entry point for plain GET requests.
 */
public class HttpManager {

    /**
     * Created lazily; getInstance is synchronized so concurrent first calls share one manager.
     */
    private static HttpManager instance;

    private final BaseWebContext webContext = new BaseWebContext();

    private HttpManager() { }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Runs the request on the thread pool and calls the listener back on the UI thread.
     */
    public void performGetRequest(final String url, final SimpleRequestListener listener) {
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // request throws instead of returning null, so onResponse always gets a real
                    // response with any status, e.g. a 404 and its error body.
                    final BaseWebResponse response = webContext.request("GET", url);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response.getBodyString(), response.getResponseCode());
                        }
                    });
                } catch (final IOException e) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // -1 marks that no HTTP status exists for this failure.
                            listener.onError(e.toString(), -1);
                        }
                    });
                }
            }
        });
    }

    /**
     * Blocking: the body of a 200 response, otherwise null.
     */
    public String getJSON(String url) {
        BaseWebResponse response = webContext.httpGet(url);
        // A failed exchange (null from httpGet) and any other status, such as 204 or 301, both
        // give null, so callers can't tell them apart.
        if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        return response.getBodyString();
    }
}
