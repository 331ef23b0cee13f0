/*
 * Maps a few setting definitions to the string resource ids the settings screen shows for them.
 * The map is filled once in a static block and read through one lookup, and a value of -1 in any
 * slot means that text is absent.
 */
package com.fennenex.browser.settings;

import com.fennenex.browser.R;

import java.util.HashMap;

/**
 * A Resource map for the settings screen, used when building the setting view.
 */
public class SettingResources {

    /**
     * Holds three resource ids for one setting: its title, its summary, and a summary for the
     * checkbox. Any of them may be -1 for none.
     */
    static class Resources {

        final int titleId;
        final int summaryId;
        final int checkboxSummaryId;

        Resources(int titleId, int summaryId, int checkboxSummaryId) {
            this.titleId = titleId;
            this.summaryId = summaryId;
            this.checkboxSummaryId = checkboxSummaryId;
        }

    }

    /**
     * Only the static block below writes to this map, so its content is fixed once the class has
     * loaded.
     */
    private static HashMap<SettingDefinition, Resources> resourcesHashMap = new HashMap<SettingDefinition, Resources>();

    static {

        resourcesHashMap.put(SettingDefinition.BLOCK_POPUPS,
                new Resources(R.string.ntent_settings_block_popup, -1, -1));

        resourcesHashMap.put(SettingDefinition.ALLOW_COOKIES,
                new Resources(R.string.ntent_settings_allow_cookies_name, -1, -1));

        resourcesHashMap.put(SettingDefinition.ALLOW_THIRD_PARTY_COOKIES,
                new Resources(R.string.ntent_settings_allow_cookies_third_party_name, R.string.ntent_settings_allow_cookies_third_party_description, -1));

        resourcesHashMap.put(SettingDefinition.REQUEST_DO_NOT_TRACK,
                new Resources(R.string.ntent_settings_do_not_track_name, -1, -1));

        resourcesHashMap.put(SettingDefinition.SHOW_SEARCH_SUGGESTIONS,
                new Resources(R.string.ntent_settings_show_search_suggestions_name, -1, -1));

        resourcesHashMap.put(SettingDefinition.ALLOW_SAVING_PASSWORDS,
                new Resources(R.string.ntent_settings_save_password_name, -1, -1));
        resourcesHashMap.put(SettingDefinition.ALLOW_AUTOFILL,
                new Resources(R.string.ntent_settings_autofill_name, -1, -1));

    }

    /**
     * Returns null for any definition not put above, such as USE_DESKTOP_SITE, so callers must
     * handle a missing entry.
     */
    public static Resources getResources(SettingDefinition setting) {
        return resourcesHashMap.get(setting);
    }

}
