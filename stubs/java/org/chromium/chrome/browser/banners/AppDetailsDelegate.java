// Stand-in for Chromium's AppDetailsDelegate (stubs/): app details for install banners; the app only creates or hands it on.
package org.chromium.chrome.browser.banners;

public class AppDetailsDelegate {
}
