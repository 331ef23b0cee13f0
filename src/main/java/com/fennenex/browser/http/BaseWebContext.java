package com.fennenex.browser.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Blocking HTTP calls on HttpURLConnection. Call them off the UI thread.
 */
public class BaseWebContext {

    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Null when the request fails.
     */
    public BaseWebResponse httpHead(String url) {
        try {
            return request("HEAD", url);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null when the request fails.
     */
    public BaseWebResponse httpGet(String url) {
        try {
            return request("GET", url);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Any status gives a response, with the error body for 4xx and 5xx; only a failed exchange throws.
     */
    protected BaseWebResponse request(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
            Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes under the null name.
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            return new BaseWebResponse(code, headers, in == null ? new byte[0] : readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
