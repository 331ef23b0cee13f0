/*
 * Builds the remote configuration URL and holds the command strings and JSON keys used to apply
 * it. getEndpointUrl appends environment and locale path segments to a base URL resource. The
 * environment comes from an integer endpoint setting and the locale from a locale setting, so both
 * settings must be written before the URL is built for them to take effect.
 */
package com.fennenex.browser.config;

import android.content.Context;

import com.fennenex.browser.R;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.ApplicationHelper;

import java.util.Locale;

public class ConfigConstants {

    /**
     * Values stored in the END_POINT_PRODUCTION setting and matched by getEnvironment; any other
     * value, including 0, falls back to production.
     */
    public static int PRODUCTION_ENDPOINT = 0;
    public static int STAGING_ENDPOINT = 1;
    public static int QA_ENDPOINT = 2;
    public static int QA_TR_ENDPOINT = 3;

    static String
            CONFIG_ENDPOINT = "https://api.config.example/settings/%s/%s",
            KZ_ENDPOINT = "settings://set-search=kz",
            US_ENDPOINT = "settings://set-search=us",
            HT_ENDPOINT = "settings://set-search=ht",
            CUSTOM_URL = "settings://set-location";

    /**
     * Keys of the homepage logo object: fetchEndpoints picks one density key by screen density,
     * plus the link key.
     */
    public static final String
            JSON_KEY_XXHDPI = "xx",
            JSON_KEY_XHDPI = "x",
            JSON_KEY_HDPI = "h",
            JSON_KEY_MDPI = "m",
            JSON_KEY_HREF = "href";

    static String
            JSON_KEY_SEARCH = "search",
            JSON_KEY_ASGS = "asgs",
            JSON_KEY_ANALYTICS = "analytics",
            JSON_KEY_CARRIER_ID = "carrierid",
            JSON_KEY_HOMEPAGE = "homepage",
            JSON_KEY_BID_REGEX = "bid-regex",
            JSON_KEY_BID_BONUS = "bonus",
            JSON_KEY_QUERY_PARAM = "queryparameter",
            JSON_KEY_FEEDBACK_EMAIL = "feedback-email",
            JSON_KEY_SUGGESTIONS_MARKET = "market",
            JSON_KEY_HOMEPAGE_LOGO = "homepage-logo";

    private static String
            ENVIRONMENT_QA = "qa",
            ENVIRONMENT_STAGING = "stg",
            ENVIRONMENT_PRODUCTION = "prd",
            ENVIRONMENT_QA_TR = "qa2",
            LOCALE_US = "us";

    static String getEndpointUrl(Context context) {
        // For example, with the setting at STAGING_ENDPOINT and the locale setting "us", the
        // result is the resource value followed by "/stg/us".
        String url = context.getString(R.string.config_endpoint) + "/%s/%s";
        String environment = getEnvironment();
        String locale = getLocale();
        return String.format(Locale.ENGLISH, url, environment, locale);
    }

    private static String getEnvironment() {
        if (SettingsManager.getInstance().readInt(SettingDefinition.END_POINT_PRODUCTION) == QA_ENDPOINT) {
            return ENVIRONMENT_QA;
        } else if (SettingsManager.getInstance().readInt(SettingDefinition.END_POINT_PRODUCTION) == STAGING_ENDPOINT) {
            return ENVIRONMENT_STAGING;
        } else if (SettingsManager.getInstance().readInt(SettingDefinition.END_POINT_PRODUCTION) == QA_TR_ENDPOINT) {
            return ENVIRONMENT_QA_TR;
        } else {
            return ENVIRONMENT_PRODUCTION;
        }
    }

    private static String getLocale() {
        // Only the exact value "us" selects the fixed locale; every other stored value uses the
        // locale from the string resource.
        return SettingsManager.getInstance().readString(SettingDefinition.END_POINT_LOCAL).equals("us")
                ? LOCALE_US : ApplicationHelper.getBaseApplication().getString(R.string.ntent_config_locale);
    }
}
