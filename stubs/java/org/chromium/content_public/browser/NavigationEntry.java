package org.chromium.content_public.browser;

// Stand-in for Chromium's NavigationEntry (stubs/): one entry of a tab's back/forward history.
public class NavigationEntry {
    public String mUrl;

    NavigationEntry(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
