// Stand-in for Chromium's DataReductionProxySettings (stubs/): the data-saver proxy, which is never switched on here.
package org.chromium.chrome.browser.net.spdyproxy;

public class DataReductionProxySettings {
    private static DataReductionProxySettings sInstance;

    public static synchronized DataReductionProxySettings getInstance() {
        if (sInstance == null) sInstance = new DataReductionProxySettings();
        return sInstance;
    }

    public boolean isDataReductionProxyEnabled() {
        return false;
    }
}
