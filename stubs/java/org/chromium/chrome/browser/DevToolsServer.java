// Stand-in for Chromium's DevToolsServer (stubs/): the remote-debugging socket of the engine;
// without the engine there is nothing to debug, so no socket is opened.
package org.chromium.chrome.browser;

public class DevToolsServer {
    public DevToolsServer(String socketNamePrefix) {
    }

    public void setRemoteDebuggingEnabled(boolean enabled, Security security) {
    }

    public enum Security {
        DEFAULT,
        ALLOW_DEBUG_PERMISSION
    }
}
