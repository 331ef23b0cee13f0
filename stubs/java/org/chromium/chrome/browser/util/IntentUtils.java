// Stand-in for Chromium's IntentUtils (stubs/): intent extras read without letting a bad parcel throw.
package org.chromium.chrome.browser.util;

import android.content.Intent;

public class IntentUtils {
    public static int safeGetIntExtra(Intent intent, String name, int defaultValue) {
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static String safeGetStringExtra(Intent intent, String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Throwable t) {
            return null;
        }
    }

    /** @return the intent, or an empty one if it is missing or its extras cannot be read. */
    public static Intent sanitizeIntent(Intent intent) {
        if (intent == null) return new Intent();
        try {
            intent.getBooleanExtra("", false);
            return intent;
        } catch (Throwable t) {
            return new Intent();
        }
    }
}
