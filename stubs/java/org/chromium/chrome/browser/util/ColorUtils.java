// Stand-in for Chromium's ColorUtils (stubs/): colours for assets drawn over a theme colour.
package org.chromium.chrome.browser.util;

public class ColorUtils {
    /** Tab-switcher assets take the theme colour as it is, in incognito too. */
    public static int getThemedAssetColor(int color, boolean isIncognito) {
        return color;
    }
}
