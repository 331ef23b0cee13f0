/*
 * Holds the status, headers and raw bytes of one finished HTTP exchange. The package-private
 * constructor lets only code in this package, such as BaseWebContext.request, build one.
 */
package com.fennenex.browser.http;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Status, headers and body of one HTTP response.
 */
public class BaseWebResponse {

    private final int responseCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    BaseWebResponse(int responseCode, Map<String, List<String>> headers, byte[] body) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Header names are matched ignoring case.
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public String getBodyString() {
        // Decodes as UTF-8 whatever the Content-Type says; the empty array request stores when
        // there is no stream gives "".
        return new String(body, StandardCharsets.UTF_8);
    }
}
