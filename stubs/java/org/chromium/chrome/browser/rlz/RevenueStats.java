// Stand-in for Chromium's RevenueStats (stubs/): revenue tracking ids; the app only creates or hands it on.
package org.chromium.chrome.browser.rlz;

public class RevenueStats {
}
