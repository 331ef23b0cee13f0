package com.fennenex.browser.search.url;

import android.content.Context;

import com.fennenex.browser.R;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Turns typed text into the URL to load: an address as it is (with "http://" when it has no
 * scheme), anything else as a search URL, END_POINT_SEARCH + encoded term + END_POINT_QUERY_PARAM.
 */
public class UrlManager {

    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://");
    private static final Pattern SCHEME_OR_WWW = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*://)?(www\\.)?");
    private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");
    private static final Pattern COUNTRY_CODE = Pattern.compile("^[a-z]{2}$");
    private static final String[] SCHEMES_WITHOUT_SLASHES = { "about:", "javascript:", "data:", "mailto:" };

    private static UrlManager manager;
    private final Context context;
    private volatile Set<String> tlds;

    private UrlManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UrlManager getInstance(Context context) {
        if (manager == null) {
            manager = new UrlManager(context);
        }
        return manager;
    }

    /**
     * The URL the bottom bar's quick start button opens: the configured home page.
     */
    public static String getBalanceUrl() {
        return SettingsManager.getInstance().readString(SettingDefinition.END_POINT_HOMEPAGE);
    }

    /**
     * Reads the known top-level domains; two-letter country codes need no entry.
     */
    public void loadTlds() {
        tlds = new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.ntent_tlds)));
    }

    public String searchOrLoadUrl(String input) {
        String text = input.trim();
        if (text.isEmpty() || hasScheme(text)) {
            return text;
        }
        if (isAddress(text)) {
            return "http://" + text;
        }
        try {
            return SettingsManager.getInstance().readString(SettingDefinition.END_POINT_SEARCH)
                    + URLEncoder.encode(text, "UTF-8")
                    + SettingsManager.getInstance().readString(SettingDefinition.END_POINT_QUERY_PARAM);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for a URL on the search endpoint, whatever its scheme.
     */
    public boolean isSearchQuery(String url) {
        return url != null && stripSchemeAndWww(url).startsWith(getSearchPrefix());
    }

    /**
     * The still encoded term of a search URL; any other text is returned unchanged.
     */
    public String getSearchTerm(String url) {
        if (!isSearchQuery(url)) {
            return url;
        }
        return stripSchemeAndWww(url).substring(getSearchPrefix().length()).split("[&#]", 2)[0];
    }

    /**
     * Trims the URL, encodes its spaces and gives it "http://" when it has no scheme.
     */
    public String sanitizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String sanitized = url.trim().replace(" ", "%20");
        if (sanitized.isEmpty() || hasScheme(sanitized)) {
            return sanitized;
        }
        return "http://" + sanitized;
    }

    private boolean hasScheme(String text) {
        String lower = text.toLowerCase(Locale.US);
        for (String scheme : SCHEMES_WITHOUT_SLASHES) {
            if (lower.startsWith(scheme)) {
                return true;
            }
        }
        return SCHEME.matcher(text).find();
    }

    /**
     * A host (with a known top-level domain, an IPv4 address or localhost), an optional port and
     * an optional path, without spaces.
     */
    private boolean isAddress(String text) {
        if (text.matches(".*\\s.*")) {
            return false;
        }
        String host = text.split("[/?#]", 2)[0];
        int colon = host.indexOf(':');
        if (colon >= 0) {
            if (!host.substring(colon + 1).matches("\\d+")) {
                return false;
            }
            host = host.substring(0, colon);
        }
        host = host.toLowerCase(Locale.US);
        if (host.equals("localhost") || IPV4.matcher(host).matches()) {
            return true;
        }
        int dot = host.lastIndexOf('.');
        if (dot <= 0 || host.startsWith(".") || host.contains("..")) {
            return false;
        }
        if (tlds == null) {
            loadTlds();
        }
        String tld = host.substring(dot + 1);
        return tlds.contains(tld) || COUNTRY_CODE.matcher(tld).matches();
    }

    private String getSearchPrefix() {
        return stripSchemeAndWww(SettingsManager.getInstance().readString(SettingDefinition.END_POINT_SEARCH));
    }

    private static String stripSchemeAndWww(String url) {
        return SCHEME_OR_WWW.matcher(url).replaceFirst("");
    }
}
