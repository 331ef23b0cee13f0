package org.chromium.chrome.browser;

import android.view.View;

// Stand-in for Chromium's NativePage (stubs/): a page drawn by the browser itself, shown in a tab
// in place of web content.
public interface NativePage {
    View getView();

    String getTitle();

    String getUrl();

    String getHost();

    void destroy();
}
