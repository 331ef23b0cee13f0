/*
 * Each public method builds a flat list of attribute name and value pairs and passes it to the
 * private tag helper, which turns the list into a map and sends one Localytics event. Numbers and
 * booleans are turned into text with String.valueOf, and the incognito flags swap sensitive values
 * before tagging. The instance holds no state, so the static termsAndConditions works without it.
 */
package com.fennenex.browser.analytics;

import static com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsEventsConstants.*;

import android.content.Context;

import com.localytics.android.Localytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags the Localytics events, each with the attributes named in AnalyticsEventsConstants. Null
 * values are left out of an event. In a private tab the URL and the search term are sent as
 * "&lt;private&gt;".
 */
public class LocalyticsManager {

    /**
     * Holds no state; it exists only so callers can reach the instance methods through
     * getInstance.
     */
    private static LocalyticsManager manager;

    private LocalyticsManager() {
    }

    /**
     * The context is not needed; the parameter matches the other managers.
     */
    public static LocalyticsManager getInstance(Context context) {
        if (manager == null) {
            manager = new LocalyticsManager();
        }
        return manager;
    }

    public static void termsAndConditions(boolean detailsViewed) {
        // Booleans become the YES or NO constants here, unlike the "true" or "false" text that
        // String.valueOf gives the search flags.
        tag(TAG_TERMS_AND_CONDITIONS, ATTR_TC_DETAILS_VIEWED, detailsViewed ? YES : NO);
    }

    public void mainMenu(String item) {
        tag(TAG_MAIN_MENU, ATTR_MENU_ITEM_SELECTED, item);
    }

    public void history(String action, String cleared) {
        tag(TAG_HISTORY, ATTR_ACTION_TYPE, action, ATTR_CLEARED, cleared);
    }

    public void bookmarks(String action, String count) {
        tag(TAG_BOOKMARKS, ATTR_BOOKMARKS_ACTION_TYPE, action, ATTR_BOOKMARKS_NUM_OF_BOOKMARKS, count);
    }

    public void bookmarkFolderCreated(int folders) {
        // The count goes as decimal text, so 3 becomes "3".
        tag(TAG_BOOKMARK_FOLDER_CREATED, ATTR_NUM_OF_FOLDERS, String.valueOf(folders));
    }

    public void favorites(String action, String type, String title, int count) {
        // A null title drops only the title attribute; the count comes from String.valueOf, so it
        // is always present.
        tag(TAG_FAVORITES, ATTR_FAVORITES_ACTION_TYPE, action, ATTR_FAVORITES_FAVORITETYPE, type,
                ATTR_FAVORITES_TITLE, title, ATTR_FAVORITES_NUM_OF_FAVORITES, String.valueOf(count));
    }

    public void defaultApp(String defaultBrowser) {
        tag(TAG_DEFAULT_APP, ATTR_DEFAULT_APP, defaultBrowser);
    }

    public void homepageLaunched(String userLaunched) {
        tag(TAG_HOMEPAGE_LAUNCHED, ATTR_HOMEPAGE_LAUNCHED_USER_LAUNCHED, userLaunched);
    }

    public void navigation(String action) {
        tag(TAG_NAVIGATION, ATTR_NAVIGATION_ACTION, action);
    }

    /**
     * The setting's enum name is sent under its label from settingsValueMapper when it has one.
     */
    public void settingsModified(String settingName, String oldValue, String newValue) {
        // A name missing from settingsValueMapper gives null, so the raw name is sent unchanged.
        String label = settingsValueMapper.get(settingName);
        tag(TAG_SETTINGS_MODIFIED, ATTR_SETTINGS_SELECTED, label != null ? label : settingName,
                ATTR_PREVIOUS_SETTINGS_VALUE, oldValue, ATTR_NEW_SETTINGS_VALUE, newValue);
    }

    public void tabManagement(String action, String actionBy, int openTabs, String siteUrl, boolean incognito) {
        // Besides masking the URL, incognito also picks the tab type, VALUE_PRIVATE or
        // VALUE_PUBLIC, while the tab count is sent either way.
        tag(TAG_TABS_MANAEMENT, ATTR_TABMANAGEMENT_ACTION_TYPE, action, ATTR_TABMANAGEMENT_ACTION_BY, actionBy,
                ATTR_TABMANAGEMENT_NUMBER_OF_OPEN_TABS, String.valueOf(openTabs),
                ATTR_TABMANAGEMENT_TAB_TYPE, incognito ? VALUE_PRIVATE : VALUE_PUBLIC,
                ATTR_TABMANAGEMENT_SITE_URL, incognito ? VALUE_PRIVATE_PLACEHOLDER : siteUrl);
    }

    public void searchInitiated(String searchType, String searchTerm, boolean autoSuggest, String autoSuggestType,
                                String charactersEntered, String suggestionsShown, String suggestionSelected,
                                String suggestionTermSelected, boolean voice, boolean incognito) {
        // In a private tab both the typed term and the chosen suggestion's term are masked, but
        // counts and types are still sent.
        tag(TAG_SEARCH_INITIATED, ATTR_SEARCHINITIATED_SEARCH_TYPE, searchType,
                ATTR_SEARCHINITIATED_SEARCH_TERM, incognito ? VALUE_PRIVATE_PLACEHOLDER : searchTerm,
                ATTR_SEARCHINITIATED_IS_AUTOSUGGEST, String.valueOf(autoSuggest),
                ATTR_SEARCHINITIATED_AUTOSUGGEST_TYPE, autoSuggestType,
                ATTR_SEARCHINITIATED_NUM_OF_CHARACTERS_ENTERED, charactersEntered,
                ATTR_SEARCHINITIATED_NUM_OF_AUTO_AUGGESTIONS_SHOWN, suggestionsShown,
                ATTR_SEARCHINITIATED_AUTO_SUGGEST_NUM_SELECTED, suggestionSelected,
                ATTR_SEARCHINITIATED_AUTO_SUGGEST_TERM_SELECTED, incognito ? VALUE_PRIVATE_PLACEHOLDER : suggestionTermSelected,
                ATTR_SEARCHINITIATED_IS_VOICE_SEARCH, String.valueOf(voice));
    }

    public void tvWatched(String channelName) {
        tag(TAG_TV_WATCHED, ATTR__TV_WATCHED_CHANNEL_NAME, channelName);
    }

    public void videoWatched(String channelName) {
        tag(TAG_VIDEO_WATCHED, ATTR__VIDEO_WATCHED_CHANNEL_NAME, channelName);
    }

    public void websiteActions(String action) {
        tag(TAG_Website_Actions, ATTR_WEBSITEACTIONS_ACTION, action);
    }

    /**
     * keyValues alternates attribute names and values.
     */
    private static void tag(String event, String... keyValues) {
        Map<String, String> attributes = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // An odd count of entries would make keyValues[i + 1] throw
            // ArrayIndexOutOfBoundsException for the last name, so every caller passes names and
            // values in pairs.
            if (keyValues[i + 1] != null) {
                attributes.put(keyValues[i], keyValues[i + 1]);
            }
        }
        // An event whose values are all null is still tagged, with an empty map.
        Localytics.tagEvent(event, attributes);
    }
}
