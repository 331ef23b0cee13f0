package org.chromium.base;

import android.content.res.Resources;
import android.os.Build;

// Stand-in for Chromium's ApiCompatibilityUtils (stubs/): version-independent resource lookups.
public final class ApiCompatibilityUtils {
    private ApiCompatibilityUtils() {}

    @SuppressWarnings("deprecation")
    public static int getColor(Resources res, int id) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? res.getColor(id, null) : res.getColor(id);
    }
}
