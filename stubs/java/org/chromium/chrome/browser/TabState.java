package org.chromium.chrome.browser;

// Stand-in for Chromium's TabState (stubs/): the saved state a tab is restored from, its URL.
public class TabState {
    public final String mUrl;

    public TabState(String url) {
        mUrl = url;
    }
}
