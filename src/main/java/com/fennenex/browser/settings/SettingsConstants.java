/*
 * Holds the string keys under which settings are saved in one private SharedPreferences file,
 * along with that file's name and two public code values. SettingDefinition pairs most of these
 * keys with a default, and SettingsManager looks each key up in the stored map. The string value,
 * not the constant's Java name, is what ties a saved value to its setting.
 */
package com.fennenex.browser.settings;

/**
 * Constants for app settings.
 */
public class SettingsConstants {

    /**
     * SettingsManager.loadSettings opens this file with Context.MODE_PRIVATE. A different name
     * would point it at an empty file, and every setting would fall back to its default.
     */
    static final String SHARED_PREFERENCES_FILENAME = "ntent_shared_preferences";

    // user settings
    static final String KEY_SHOW_SEARCH_SUGGESTIONS = "keyShowSearchSuggestions";
    /**
     * Stored strings do not always follow the constant name; for example, KEY_REQUEST_DO_NOT_TRACK
     * saves under "keyDoNotTrack". Search by the string when inspecting the preferences file.
     */
    static final String KEY_REQUEST_DO_NOT_TRACK = "keyDoNotTrack";
    static final String KEY_BLOCK_POPUPS = "keyBlockPopups";
    static final String KEY_ALLOW_COOKIES_THIRD_PARTY = "keyAllowCookiesThirdParty";
    static final String KEY_ALLOW_COOKIES = "keyAllowCookies";
    static final String KEY_USER_AGENT = "keyUserAgent";
    static final String KEY_ALWAYS_START_INCOGNITO = "keyAlwaysStartIncognito";
    static final String KEY_ALLOW_SAVING_PASSWORDS = "keyAllowSavingPasswords";
    static final String KEY_ALLOW_AUTOFILL = "keyAllowAutofill";
    static final String KEY_USE_DESKTOP_SITE = "keyUseDesktopSite";
    /**
     * The stored string is "keyUserPredictiveText" as written. Values already saved on devices sit
     * under exactly this string, so editing it would leave them unread.
     */
    static final String KEY_USE_PREDICTIVE_TEXT = "keyUserPredictiveText";
    static final String KEY_SWIPE_TO_NAVIGATE = "keySwipeToNavigate";


    //QA specific
    static final String KEY_END_POINT_PRODUCTION = "keyEndPointProduction";
    static final String KEY_END_POINT_LOCAL = "keyendpointlocal";
    static final String KEY_END_POINT_SEARCH_STG = "keyendpointsearchstg";
    static final String KEY_SPEECH_TUTORIAL = "keySpeechTutorial";
    /**
     * These are public, unlike the keys. LOCAL_KZ is the default value of END_POINT_LOCAL and is
     * kept as a string.
     */
    public static final String LOCAL_KZ = "kz";
    public static final String LOCAL_US = "us";


    // internal settings
    static final String KEY_USERNAME = "keyUsername";
    static final String KEY_TOC_LAST_UPDATE_TIME = "tocLastUpdateTime";
    /**
     * Paired with a long default in SettingDefinition, so it is read with readLong. Reading it
     * with readInt fails the cast in SettingsManager.
     */
    static final String KEY_TOC_LAST_ACCEPT_TIME = "tocLastAcceptTime";
    static final String KEY_END_POINT_SEARCH = "keyendpointsearch";
    static final String KEY_END_POINT_ASGS = "keyendpointasgs";
    static final String KEY_END_POINT_ANALYTICS = "keyanalytics";
    static final String KEY_END_POINT_CARRIER_ID = "keyCarrierId";
    static final String KEY_END_POINT_HOMEPAGE = "keyHomePage";
    static final String KEY_END_POINT_NEW_TAB = "keyNewTab";
    static final String KEY_END_POINT_QUERYPARAMS = "keyQueryParameter";
    static final String KEY_FEEDBACK_EMAIL = "feedbackEmail";
    /**
     * The default "a^" needs a character before the start anchor, which no input can supply.
     */
    static final String KEY_GUID_HEADER_REGEX = "guidHeaderRegex";
    static final String KEY_DEFAULT_BROWSER = "keydefaultbrowser";
    static final String KEY_PERMISSION_AUDIO = "keyPermissionAudio";
    static final String KEY_PERMISSION_LOCATION_REQUEST_TIME = "keyPermissionLocationRequestTime";
    static final String KEY_LAST_ACTIVITY_NAME = "keyLastAct";
    static final String KEY_IS_APP_RESUME = "keyAppResume";
    static final String KEY_IS_APP_RESUME_RESET_SESSION = "keyAppResumeReset";
    static final String KEY_IS_APP_RESUME_TIME = "keyAppResumeTime";
    static final String APP_FOREGROUND_TIME = "keyAppInForegroundTime";
    static final String ACTIVITY_FOREGROUND_TIME = "keyActivityInForegroundTime";
    static final String KEY_ONBOARDING_SHOWN = "keyonboardingshown";
    static final String KEY_OVERLAY_CURRENT_SESSION_ID = "keyoverlaycurrentsessionid";
    static final String KEY_OVERLAY_SESSION_COUNT = "keyoverlaysessioncount";
    static final String MOST_VISITED_LAST_TITLE = "keymostvisitedtitle";
    static final String DID_START_PAGE_LOAD = "didstartpageload";
    static final String KEY_EASTER_EGG_LAT = "keyEasterEggLat";
    static final String KEY_EASTER_EGG_LON = "leyEasterEggLon";
    static final String KEY_CONFIG_FETCHED = "config_settings_fetched";
    static final String KEY_SUGGESTIONS_MARKET = "suggestionsMarket";
    static final String KEY_DYNAMIC_HOMEPAGE = "dynamicHomepage";
    static final String KEY_DYNAMIC_HOMEPAGE_HREF = "dynamicHomepageHref";
    /**
     * Its default in SettingDefinition is 5 * 60 * 1000 = 300000, a long. When nothing is saved,
     * readLong returns 300000.
     */
    static final String KEY_ANALYTICS_SESSION = "analyticsSession";
    static final String KEY_RESET_SESSION_COUNT = "resetSessionCount";
    /**
     * The stored string speaks of a dialog never shown, while the constant and its definition say
     * denied. Both refer to the same boolean entry, whose default is true.
     */
    static final String LOCATION_PERMISSION_DENIED = "keyLocationPermissionDialogNeverShown";
    static final String KEY_LAST_CRASH_STACK_TRACE = "keyLastCrashStack";
    static final String KEY_LAST_LOCATION_UPDATE = "keyLastLocationUpdate";
    static final String KEY_APP_LAUNCH = "app_launch";
    static final String KEY_DEFAULT_CHOOSER_SHOWN_COUNT = "keyDefaultChooserCount";

    static final String KEY_END_POINT_ACHIEVEMENTS = "keyendpointachievements";
    static final String KEY_ACHIEVEMENTS_AS_OF_TIME = "achievementsasoftime";
    static final String KEY_ACHIEVEMENTS_LAST_SYNC_TIME = "achievementslastsynctime";
    static final String KEY_ACHIEVEMENT_DEFAULT_LANG = "keyAchievementDefaultLang";
    static final String KEY_ACHIEVEMENT_INTRO_ACCEPTED = "keyAchievementIntroAccepted";
    public static String PREFS_DEFAULT_PACKAGE = "DefaultPackage";

    static final String KEY_BUDDY_APK_IMEI = "keyBuddyApkIMEI";
    static final String KEY_VOICE_FIRST_TIME_SHOWCASE_NEVER_SHOWN = "keyVoiceFirstTimeShowcaseNeverShown";
    static final String KEY_VOICE_SEARCH_ENABLED = "keyVoiceSearchEnabled";
    static final String KEY_VOICE_SEARCH_CANCELLED = "keyVoiceSearchCancelled";


}
