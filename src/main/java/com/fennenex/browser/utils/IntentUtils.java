package com.fennenex.browser.utils;

import android.content.Intent;
import android.os.Bundle;

/**
 * Guards against launch intents from other apps whose extras can't be read.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * A copy of the intent; when its extras can't be unparcelled (unknown or broken parcelables),
     * the copy keeps action, data and flags but drops the extras. A null intent gives an empty one.
     */
    public static Intent sanitizeIntent(Intent intent) {
        if (intent == null) {
            return new Intent();
        }
        try {
            // Reading any extra unparcels the whole bundle, which is where a bad parcelable throws.
            intent.getBooleanExtra("", false);
            return new Intent(intent);
        } catch (Throwable t) {
            return new Intent(intent).replaceExtras((Bundle) null);
        }
    }
}
