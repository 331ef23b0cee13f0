package com.fennenex.browser.tab.nativepage.home;

import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.favicon.LargeIconBridge;

/**
 * Requests large icons through either a FaviconImageCallback or a LargeIconCallback.
 */
public interface LargeIconManagerCallback {
    /**
     * Two overloads let a caller request the icon for one url and pixel size with either callback
     * type.
     */
    void getLargeIcon(String url, int size, FaviconHelper.FaviconImageCallback callback);
    void getLargeIcon(String url, int size, LargeIconBridge.LargeIconCallback callback);
}
