package org.chromium.chrome.browser.tabmodel;

// Stand-in for Chromium's AsyncTabParamsManager (stubs/): tabs are never handed between activities
// here, so no tab ever waits to be reparented.
public class AsyncTabParamsManager {
    public static boolean hasParamsWithTabToReparent() {
        return false;
    }
}
