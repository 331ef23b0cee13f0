// Stand-in for Chromium's GSAHelper (stubs/): talks to the Google search app; the app only creates or hands it on.
package org.chromium.chrome.browser.gsa;

public class GSAHelper {
}
