// Stand-in for Chromium's PowerBroadcastReceiver (stubs/): waits for the screen to turn on before
// deferred work; the app only hands it on.
package org.chromium.chrome.browser;

public class PowerBroadcastReceiver {
}
