// Stand-in for Chromium's DocumentWebContentsDelegate (stubs/): native delegate for web contents
// that wait for their tab; there is no native side here.
package org.chromium.chrome.browser.document;

import org.chromium.content_public.browser.WebContents;

public class DocumentWebContentsDelegate {
    private static DocumentWebContentsDelegate sInstance;

    public static synchronized DocumentWebContentsDelegate getInstance() {
        if (sInstance == null) sInstance = new DocumentWebContentsDelegate();
        return sInstance;
    }

    public void attachDelegate(WebContents webContents) {
    }
}
