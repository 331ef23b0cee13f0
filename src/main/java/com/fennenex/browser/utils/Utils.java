package com.fennenex.browser.utils;

import android.content.Context;

import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.featureswitcher.suggestions.TextImageProvider;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class Utils {

    private Utils() {
    }

    /**
     * Loads the term in the current tab: a term starting with TextImageProvider.FORCED_PREFIX is
     * searched (without that one prefix) even when it reads as an address; any other term is
     * searched or loaded as UrlManager decides. suggestionType is the SuggestionType value of how
     * the search was started (NON_CLICKABLE for typed text).
     */
    public static void performSearch(Context context, String term, int suggestionType) {
        String url;
        if (term.startsWith(TextImageProvider.FORCED_PREFIX)) {
            SettingsManager settings = SettingsManager.getInstance();
            try {
                url = settings.readString(SettingDefinition.END_POINT_SEARCH)
                        + URLEncoder.encode(term.substring(TextImageProvider.FORCED_PREFIX.length()), "UTF-8")
                        + settings.readString(SettingDefinition.END_POINT_QUERY_PARAM);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        } else {
            url = UrlManager.getInstance(context).searchOrLoadUrl(term);
        }
        OttoBus.getInstance().post(new LaunchURLEvent(context, url));
    }
}
