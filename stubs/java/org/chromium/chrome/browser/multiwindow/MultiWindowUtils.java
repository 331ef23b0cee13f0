// Stand-in for Chromium's MultiWindowUtils (stubs/): multi-window helpers; the app asks it nothing.
package org.chromium.chrome.browser.multiwindow;

public class MultiWindowUtils {
}
