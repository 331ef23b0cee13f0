package org.chromium.content.browser;

// Stand-in for Chromium's ChildProcessLauncher (stubs/): there are no renderer processes to raise.
public class ChildProcessLauncher {
    public static void onBroughtToForeground() {}
}
