package com.fennenex.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public final class LocaleUtils {

    private static final String PREFS = "locale_prefs";
    private static final String KEY_LOCALE = "keyLastLocale";

    private LocaleUtils() {
    }

    /**
     * True when the device locale differs from the one stored at the previous check (also on the
     * very first check); the current locale is then stored.
     */
    public static boolean checkLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String current = Locale.getDefault().toString();
        if (current.equals(prefs.getString(KEY_LOCALE, null))) {
            return false;
        }
        prefs.edit().putString(KEY_LOCALE, current).apply();
        return true;
    }
}
