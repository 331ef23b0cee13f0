// Stand-in for Chromium's FeatureUtilities (stubs/): feature switches, read from the command line.
package org.chromium.chrome.browser.util;

import org.chromium.base.CommandLine;

public class FeatureUtilities {
    public static boolean areTabSwitcherThemeColorsEnabled() {
        return CommandLine.getInstance().hasSwitch("enable-tab-switcher-theme-colors");
    }
}
