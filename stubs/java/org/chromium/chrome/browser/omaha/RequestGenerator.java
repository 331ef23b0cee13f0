// Stand-in for Chromium's RequestGenerator (stubs/): builds update-check requests; the app only creates or hands it on.
package org.chromium.chrome.browser.omaha;

public class RequestGenerator {
}
