// Stand-in for Chromium's UrlUtilities (stubs/): which URL schemes the browser loads itself.
package org.chromium.chrome.browser.util;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class UrlUtilities {
    private static final Set<String> ACCEPTED_SCHEMES = new HashSet<>(Arrays.asList(
            "about", "data", "file", "http", "https", "inline", "javascript", "chrome", "content"));
    private static final Set<String> FALLBACK_SCHEMES =
            new HashSet<>(Arrays.asList("http", "https"));

    public static boolean isAcceptedScheme(String url) {
        return ACCEPTED_SCHEMES.contains(scheme(url));
    }

    /** Only a web page may stand in for an app that is not installed. */
    public static boolean isValidForIntentFallbackNavigation(String url) {
        return FALLBACK_SCHEMES.contains(scheme(url));
    }

    private static String scheme(String url) {
        if (url == null) return null;
        String scheme = Uri.parse(url).getScheme();
        return scheme == null ? null : scheme.toLowerCase(Locale.US);
    }
}
