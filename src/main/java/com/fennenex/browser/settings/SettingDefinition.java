package com.fennenex.browser.settings;

import com.fennenex.browser.NtentBaseApplication;
import com.fennenex.browser.R;
import com.fennenex.browser.config.ConfigConstants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A list of all possible saved preferences.
 *
 * Note: do not change existing keys, it will make users lose preferences in subsequent updates.
 */
public enum SettingDefinition{

    // User Settings
    @SettingDefinition.UserSetting
    SHOW_SEARCH_SUGGESTIONS(SettingsConstants.KEY_SHOW_SEARCH_SUGGESTIONS, true),

    @SettingDefinition.UserSetting
    REQUEST_DO_NOT_TRACK(SettingsConstants.KEY_REQUEST_DO_NOT_TRACK, false),

    @SettingDefinition.UserSetting
    BLOCK_POPUPS(SettingsConstants.KEY_BLOCK_POPUPS, true),

    @SettingDefinition.UserSetting
    ALLOW_THIRD_PARTY_COOKIES(SettingsConstants.KEY_ALLOW_COOKIES_THIRD_PARTY, true),

    @SettingDefinition.UserSetting
    ALLOW_COOKIES(SettingsConstants.KEY_ALLOW_COOKIES, true),

    @SettingDefinition.UserSetting
    ALLOW_SAVING_PASSWORDS(SettingsConstants.KEY_ALLOW_SAVING_PASSWORDS, true),

    @SettingDefinition.UserSetting
    ALLOW_AUTOFILL(SettingsConstants.KEY_ALLOW_AUTOFILL, true),

    @SettingDefinition.UserSetting
    USE_DESKTOP_SITE(SettingsConstants.KEY_USE_DESKTOP_SITE, false),

    @SettingDefinition.UserSetting
    USE_PREDICTIVE_TEXT(SettingsConstants.KEY_USE_PREDICTIVE_TEXT, false),

    @SettingDefinition.UserSetting
    SWIPE_TO_NAVIGATE(SettingsConstants.KEY_SWIPE_TO_NAVIGATE, false),

    // Internal Settings
    @SettingDefinition.InternalSetting
    END_POINT_SEARCH(SettingsConstants.KEY_END_POINT_SEARCH,
            NtentBaseApplication.getAppContext().getString(R.string.ntent_default_search_url)),
    /**
     * Like the other endpoint entries, this default is read from string resources while the enum
     * class initializes, so the application context must exist before any SettingDefinition
     * constant is first used.
     */
    @SettingDefinition.InternalSetting
    END_POINT_ASGS(SettingsConstants.KEY_END_POINT_ASGS,
            NtentBaseApplication.getAppContext().getString(R.string.ntent_asgs)),

    @SettingDefinition.InternalSetting
    END_POINT_ANALYTICS(SettingsConstants.KEY_END_POINT_ANALYTICS,
            NtentBaseApplication.getAppContext().getString(R.string.ntent_analytics)),

    @SettingDefinition.InternalSetting
    END_POINT_CARRIER_ID(SettingsConstants.KEY_END_POINT_CARRIER_ID,
            NtentBaseApplication.getAppContext().getString(R.string.ntent_carrierid)),

    @SettingDefinition.InternalSetting
    END_POINT_HOMEPAGE(SettingsConstants.KEY_END_POINT_HOMEPAGE,
            NtentBaseApplication.getAppContext().getString(R.string.ntent_default_homepage_url)),

    @SettingDefinition.InternalSetting
    END_POINT_NEW_TAB(SettingsConstants.KEY_END_POINT_NEW_TAB,
            NtentBaseApplication.getAppContext().getString(R.string.ntent_default_new_tab)),
    @SettingDefinition.InternalSetting
    END_POINT_QUERY_PARAM(SettingsConstants.KEY_END_POINT_QUERYPARAMS,
            NtentBaseApplication.getAppContext().getString(R.string.ntent_default_queryparameter)),

    @SettingDefinition.InternalSetting
    END_POINT_FEEDBACK_EMAIL(SettingsConstants.KEY_FEEDBACK_EMAIL,
            NtentBaseApplication.getAppContext().getString(R.string.ntent_feedback_email)),

    // pattern used for guid headers; the default never matches anything
    @SettingDefinition.InternalSetting
    GUID_HEADER_REGEX(SettingsConstants.KEY_GUID_HEADER_REGEX, "a^"),

    // If the time is -1, the user has not accepted the agreement
    @SettingDefinition.InternalSetting
    TOC_LAST_ACCEPT_TIME(SettingsConstants.KEY_TOC_LAST_ACCEPT_TIME, -1L),

    // Last time the agreement was updated
    @SettingDefinition.InternalSetting
    TOC_LAST_UPDATED_TIME(SettingsConstants.KEY_TOC_LAST_UPDATE_TIME, 0L),

    // Default browser package; empty String until one is saved.
    @SettingDefinition.InternalSetting
    DEFAULT_BROWSER(SettingsConstants.KEY_DEFAULT_BROWSER, ""),

    @SettingDefinition.InternalSetting
    PERMISSION_AUDIO(SettingsConstants.KEY_PERMISSION_AUDIO, true),


    // Location permission request time stamp, 0 if never requested
    @SettingDefinition.InternalSetting
    PERMISSION_LOCATION_REQUEST_TIME(SettingsConstants.KEY_PERMISSION_LOCATION_REQUEST_TIME, 0L),

    @SettingDefinition.InternalSetting
    LAST_ACTIVITY_NAME(SettingsConstants.KEY_LAST_ACTIVITY_NAME, ""),

    // To keep track when the app is in or out of foreground.
    @SettingDefinition.InternalSetting
    IS_APP_RESUMED(SettingsConstants.KEY_IS_APP_RESUME, true),

    // To know when the app was resumed last time.
    @SettingDefinition.InternalSetting
    IS_APP_RESUMED_TIME(SettingsConstants.KEY_IS_APP_RESUME_TIME, 0L),

    @SettingDefinition.InternalSetting
    ACTIVITY_FOREGROUND_TIME(SettingsConstants.ACTIVITY_FOREGROUND_TIME, 0L),

    @SettingDefinition.InternalSetting
    APP_FOREGROUND_TIME(SettingsConstants.APP_FOREGROUND_TIME, 0L),

    /**
     * Carries both marks, so it counts as an internal setting and as a QA setting.
     */
    @SettingDefinition.InternalSetting
    @SettingDefinition.QASetting
    END_POINT_PRODUCTION(SettingsConstants.KEY_END_POINT_PRODUCTION, ConfigConstants.PRODUCTION_ENDPOINT),

    /**
     * The default is the "kz" value constant, not a preference key.
     */
    @SettingDefinition.InternalSetting
    END_POINT_LOCAL(SettingsConstants.KEY_END_POINT_LOCAL,
            SettingsConstants.LOCAL_KZ),

    @SettingDefinition.InternalSetting
    ONBOARDING_SHOWN(SettingsConstants.KEY_ONBOARDING_SHOWN, false),

    @SettingDefinition.InternalSetting
    OVERLAY_CURRENT_SESSION_ID(SettingsConstants.KEY_OVERLAY_CURRENT_SESSION_ID, ""),

    /**
     * The plain 0 literal boxes to Integer, so this is an IntegerSetting read with readInt, unlike
     * the 0L time fields.
     */
    @SettingDefinition.InternalSetting
    OVERLAY_SESSION_COUNT(SettingsConstants.KEY_OVERLAY_SESSION_COUNT, 0),

    @SettingDefinition.InternalSetting
    MOST_VISITED_LAST_TITLE(SettingsConstants.MOST_VISITED_LAST_TITLE, ""),

    @SettingDefinition.InternalSetting
    DID_START_PAGE_LOAD(SettingsConstants.DID_START_PAGE_LOAD, false),

    /**
     * The F suffix is required. A double literal such as 0.0 would box to Double, which the
     * settings loader rejects with InvalidParameterException.
     */
    @SettingDefinition.InternalSetting
    EASTER_EGG_LAT(SettingsConstants.KEY_EASTER_EGG_LAT, 0.0F),

    @SettingDefinition.InternalSetting
    EASTER_EGG_LON(SettingsConstants.KEY_EASTER_EGG_LON, 0.0F),

    @SettingDefinition.InternalSetting
    CONFIG_SETTINGS_FETCHED(SettingsConstants.KEY_CONFIG_FETCHED, false),

    @SettingDefinition.InternalSetting
    CONFIG_SUGGESTIONS_MARKET(SettingsConstants.KEY_SUGGESTIONS_MARKET, ""),

    @SettingDefinition.InternalSetting
    CONFIG_HOMEPAGE_LOGO_IMAGE_ENDPOINT(SettingsConstants.KEY_DYNAMIC_HOMEPAGE, ""),

    @SettingDefinition.InternalSetting
    CONFIG_HOMEPAGE_LOGO_IMAGE_HREF(SettingsConstants.KEY_DYNAMIC_HOMEPAGE_HREF, ""),

    /**
     * 5 * 60 * 1000L is 300000, which is five minutes if read as milliseconds. The L makes the
     * default a Long, so it loads as a LongSetting read with readLong. Without it the default
     * would be an Integer and readLong's cast would fail.
     */
    @SettingDefinition.InternalSetting
    ANALYTICS_SESSION_TIMER(SettingsConstants.KEY_ANALYTICS_SESSION, 5 * 60 * 1000L),

    @SettingDefinition.InternalSetting
    RESET_SESSION_COUNT(SettingsConstants.KEY_RESET_SESSION_COUNT, true),

    /**
     * Default true. It is stored under a key string that differs from this constant's name.
     */
    @SettingDefinition.InternalSetting
    LOCATION_PERMISSION_DENIED(SettingsConstants.LOCATION_PERMISSION_DENIED, true),

    //for crash reporting
    @SettingDefinition.InternalSetting
    LAST_CRASH_STACK_TRACE(SettingsConstants.KEY_LAST_CRASH_STACK_TRACE, ""),


    //Last location update time
    @SettingDefinition.InternalSetting
    LAST_LOCATION_UPDATE(SettingsConstants.KEY_LAST_LOCATION_UPDATE, 0L),
    @SettingDefinition.InternalSetting
    APP_LAUNCH(SettingsConstants.KEY_APP_LAUNCH, false),


    // Number of times the default chooser dialog was shown
    @SettingDefinition.InternalSetting
    DEFAULT_CHOOSER_SHOWN_COUNT(SettingsConstants.KEY_DEFAULT_CHOOSER_SHOWN_COUNT, 0),
    /**** ACHIEVEMENTS ****/
    @SettingDefinition.InternalSetting
    END_POINT_ACHIEVEMENTS(SettingsConstants.KEY_END_POINT_ACHIEVEMENTS,
            "https://api.vendor.example/engine/bonus/v1/status"),
    @SettingDefinition.InternalSetting
    ACHIEVEMENTS_AS_OF_TIME(SettingsConstants.KEY_ACHIEVEMENTS_AS_OF_TIME, 0L),
    @SettingDefinition.InternalSetting
    ACHIEVEMENTS_LAST_SYNC_TIME(SettingsConstants.KEY_ACHIEVEMENTS_LAST_SYNC_TIME, 0L),
    /**
     * Used as the language whenever nothing is saved under its key.
     */
    @SettingDefinition.InternalSetting
    ACHIEVEMENTS_DEFAULT_LANG(SettingsConstants.KEY_ACHIEVEMENT_DEFAULT_LANG, "ru"),
    @SettingDefinition.InternalSetting
    ACHIEVEMENT_INTRO_ACCEPTED(SettingsConstants.KEY_ACHIEVEMENT_INTRO_ACCEPTED, false),

    // Whether the search box's right icon (voice input or clear) answers taps.
    @InternalSetting
    VOICE_SEARCH_ENABLED(SettingsConstants.KEY_VOICE_SEARCH_ENABLED, true),
    // Set once the user dismissed or cleared the voice input.
    @InternalSetting
    VOICE_SEARCH_CANCELLED(SettingsConstants.KEY_VOICE_SEARCH_CANCELLED, false),

    /**** BUDDY APK ****/
    @InternalSetting
    BUDDY_APK_IMEI(SettingsConstants.KEY_BUDDY_APK_IMEI, ""),

    // Whether the voice search showcase view has never been shown yet.
    @InternalSetting
    VOICE_FIRST_TIME_SHOWCASE_NEVER_SHOWN(SettingsConstants.KEY_VOICE_FIRST_TIME_SHOWCASE_NEVER_SHOWN, true);

    /**
     * The name on disk. It must stay stable and unique across constants, since loading finds saved
     * values by this string alone.
     */
    protected String key;
    /**
     * Its runtime type (Boolean, Integer, Long, Float or String) picks the Setting wrapper, and so
     * which read method works. Changing the type of an existing default does not convert values
     * already saved: a stored value keeps its old type, and the new read method's cast fails.
     */
    protected Object defaultValue;

    SettingDefinition(String key, Object defaultValue){
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Annotation to indicate a preference the user can change in the settings.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface UserSetting { }

    /**
     * Annotation to indicate the preference is internal only (for controlling app behavior)
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface InternalSetting { }

    /**
     * Annotation to indicate the preference is QA only (for controlling app behavior)
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface QASetting { }

}
