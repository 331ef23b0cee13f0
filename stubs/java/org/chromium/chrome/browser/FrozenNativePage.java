package org.chromium.chrome.browser;

import android.view.View;

// Stand-in for Chromium's FrozenNativePage (stubs/): what is kept of a native page whose view was
// released: its URL, host and title, and no view.
public class FrozenNativePage implements NativePage {
    private final String mUrl;
    private final String mHost;
    private final String mTitle;

    public FrozenNativePage(NativePage page) {
        mUrl = page.getUrl();
        mHost = page.getHost();
        mTitle = page.getTitle();
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getHost() {
        return mHost;
    }

    @Override
    public void destroy() {}
}
