package org.chromium.content_public.browser;

// Stand-in for Chromium's JavaScriptCallback (stubs/): receives a script's JSON result.
public interface JavaScriptCallback {
    void handleJavaScriptResult(String jsonResult);
}
