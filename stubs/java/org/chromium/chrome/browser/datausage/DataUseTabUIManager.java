// Stand-in for Chromium's DataUseTabUIManager (stubs/): data-use tracking by carrier; none is set up here.
package org.chromium.chrome.browser.datausage;

import android.app.Activity;

import org.chromium.chrome.browser.tab.Tab;

public class DataUseTabUIManager {
    /** No data-use tracking is active, so a navigation is never held back for a warning. */
    public static boolean shouldOverrideUrlLoading(Activity activity, Tab tab, String url,
            int pageTransition, String referrerUrl) {
        return false;
    }
}
