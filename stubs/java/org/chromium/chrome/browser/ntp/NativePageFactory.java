package org.chromium.chrome.browser.ntp;

// Stand-in for Chromium's NativePageFactory (stubs/): which URLs are shown as native pages.
public class NativePageFactory {
    private static final String CHROME_NATIVE_SCHEME = "chrome-native://";

    public static boolean isNativePageUrl(String url, boolean isIncognito) {
        return url != null && url.startsWith(CHROME_NATIVE_SCHEME);
    }
}
