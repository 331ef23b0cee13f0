// Stand-in for Chromium's ExternalAuthUtils (stubs/): checks of Google Play services signatures; the app only creates or hands it on.
package org.chromium.chrome.browser.externalauth;

public class ExternalAuthUtils {
}
