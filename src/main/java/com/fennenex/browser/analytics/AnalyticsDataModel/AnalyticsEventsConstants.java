/*
 * Defines the fixed strings for analytics events: event names (TAG_), attribute keys (ATTR_),
 * attribute values (VALUE_) and group names (GROUP_), together with three long codes. Related
 * constants are grouped by event, and some keys are aliases of shared ones, so editing one literal
 * can change the key of several events. A static block fills settingsValueMapper when the class is
 * first initialized, mapping SettingDefinition enum names to the readable labels in the settings
 * block.
 */
package com.fennenex.browser.analytics.AnalyticsDataModel;

import com.fennenex.browser.settings.SettingDefinition;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEventsConstants {

    /**
     * BOTH (3) is the bitwise OR of LOCALYTICS (1) and ANALYTICS (2). A test such as (type &
     * ANALYTICS) != 0 is therefore true for both ANALYTICS and BOTH, and false for LOCALYTICS.
     * AnalyticsModel stores its type as a long to match these values.
     */
    public static final long LOCALYTICS=1L;
    public static final long ANALYTICS=2L;
    public static final long BOTH=3L;


    /**
     * YES and NO are generic values and are not tied to this event alone; the details-viewed key
     * takes one of them.
     */
    public static final String TAG_TERMS_AND_CONDITIONS="T&Cs Accepted";
    public static final String ATTR_TC_DETAILS_VIEWED="Details Viewed";
    public static final String YES="Yes";
    public static final String NO="No";


    public static final String TAG_ON_BOARDING="On-Boarding";
    public static final String ATTR_ONBOARDING_IS_COMPLETED="Completed";
    /**
     * This whole text, semicolons included, is one attribute key and not three separate keys.
     */
    public static final String ATTR_ONBOARDING_TIME_SPENT_ON_SCREEN="Time spent on Screen 1; 2; 3";
    public static final String ATTR_ONBOARDING_LAST_ONBOARDING_BEFORE_TERMINATION="Last on-boarding before termination";
    public static final String ATTR_ONBOARDING_NUM_OF_ONBOARDING_SCREENS="# of on-boarding screens";


    public static final String TAG_HISTORY="History";
    public static final String ATTR_CLEARED="Cleared";
    /**
     * ATTR_FAVORITES_ACTION_TYPE and ATTR_TABMANAGEMENT_ACTION_TYPE alias this field, so changing
     * it renames the key for all three events. ATTR_BOOKMARKS_ACTION_TYPE has the same text but
     * its own literal, so it would not follow the change.
     */
    public static final String ATTR_ACTION_TYPE="Action Type";
    public static final String VALUE_CLEARED_INDIVIDUAL="Individual";
    public static final String VALUE_CLEARED_ALL="All";
    /**
     * Holds the same text as ATTR_CLEARED but plays a different role: this one is a value for the
     * action-type key, while ATTR_CLEARED is a key.
     */
    public static final String VALUE_ACTION_TYPE_CLEARED="Cleared";
    public static final String VALUE_PRIVATE="Private";
    public static final String VALUE_PUBLIC="Public";
    public static final String ATTR_NUM_OF_FOLDERS="# of folders";

    public static final String TAG_BOOKMARKS="Bookmarks";
    public static final String ATTR_BOOKMARKS_ACTION_TYPE="Action Type";
    public static final String ATTR_BOOKMARKS_NUM_OF_BOOKMARKS="# of Bookmarks";
    public static final String VALUE_BOOKMARKS_ACTION_TYPE_SELECTED="Selected";
    public static final String VALUE_BOOKMARKS_ACTION_TYPE_CREATED="Created";
    public static final String VALUE_BOOKMARKS_ACTION_TYPE_DELETED="Deleted";
    public static final String VALUE_BOOKMARKS_ACTION_TYPE_MODIFIED="Modified";
    /**
     * VALUE_FAVORITES_ACTION_TYPE_SELECTED aliases this field, while the bookmarks "Selected"
     * value above is a separate literal.
     */
    public static final String VALUE_ACTION_TYPE_SELECTED="Selected";
    /**
     * Folder creation is its own event name and not a value of the bookmarks action-type key.
     */
    public static final String TAG_BOOKMARK_FOLDER_CREATED="Bookmark Folder Created";

    public static final String TAG_FAVORITES="Favorites";
    public static final String ATTR_FAVORITES_ACTION_TYPE=ATTR_ACTION_TYPE;
    public static final String ATTR_FAVORITES_TITLE="Title";
    public static final String ATTR_FAVORITES_FAVORITETYPE="Favorite Type";
    public static final String ATTR_FAVORITES_NUM_OF_FAVORITES="# of Favorites";
    public static final String VALUE_FAVORITES_ACTION_TYPE_SELECTED=VALUE_ACTION_TYPE_SELECTED;
    /**
     * The created, deleted and reordered values are separate literals, unlike the selected value
     * above, which is an alias.
     */
    public static final String VALUE_FAVORITES_ACTION_TYPE_CREATED="Created";
    public static final String VALUE_FAVORITES_ACTION_TYPE_DELETED="Deleted";
    public static final String VALUE_FAVORITES_ACTION_TYPE_REORDERED="Reordered";
    public static final String VALUE_FAVORITES_FAVORITETYPE_USER_CREATED="User Created";
    public static final String VALUE_FAVORITES_FAVORITETYPE_SYSTEM_CREATED="System created";


    public static final String TAG_NAVIGATION="Navigation";
    public static final String ATTR_NAVIGATION_ACTION="Navigation Action";
    public static final String VALUE_NAVIGATION_ACTION_BACK="Back";
    public static final String VALUE_NAVIGATION_ACTION_FORWARD="Forward";


    /**
     * Besides the search keys, this block also holds the enrollment keys that pair with
     * TAG_BONUS_ENROLLMENT, which is declared further down.
     */
    public static final String TAG_SEARCH_INITIATED="Search Initiated";
    public static final String ATTR_SEARCHINITIATED_NUM_OF_CHARACTERS_ENTERED="# of Characters entered";
    public static final String ATTR_SEARCHINITIATED_IS_VOICE_SEARCH="Voice Search";
    public static final String ATTR_SEARCHINITIATED_IS_AUTOSUGGEST="Auto Suggest Selected";
    public static final String ATTR_SEARCHINITIATED_AUTOSUGGEST_TYPE="Auto Suggest Type";
    public static final String VALUE_SEARCHINITIATED_SEARCH_TYPE_DEFAULT_FAVORITE="Default Favorite";
    public static final String VALUE_SEARCHINITIATED_SEARCH_TYPE_USER_QUERY="User Query";
    public static final String ATTR_SEARCHINITIATED_SEARCH_TYPE="Search Type";
    public static final String ATTR_SEARCHINITIATED_SEARCH_TERM="Search Term";
    public static final String ATTR_SEARCHINITIATED_AUTO_SUGGEST_NUM_SELECTED="Auto Suggest # Selected";
    public static final String ATTR_SEARCHINITIATED_NUM_OF_AUTO_AUGGESTIONS_SHOWN="# of Auto Suggestions Shown";
    public static final String ATTR_SEARCHINITIATED_AUTO_SUGGEST_TERM_SELECTED="Auto Suggest Term selected";
    /**
     * These four keys belong to the bonus enrollment event even though they sit among the search
     * constants.
     */
    public static final String ATTR_BONUSENROLLMENT_ENROLLMENT_TIME="Enrollment Time";
    public static final String ATTR_BONUSENROLLMENT_ENROLLMENT_METHOD="Enrollment Method";
    public static final String ATTR_BONUSENROLLMENT_IS_ENROLLMENT_COMPLETED="Enrollment Completed";
    public static final String ATTR_BONUSENROLLMENT_LAST_SCREEN_BEFORE_TERMINATING_ENROLLMENT="Last screen before terminating enrollment";

    public static final String TAG_WEBSITE_INITIATED="Web Site Initiated";
    public static final String ATTR_WEBSITEINITIATED_URL_VISITED="URL Visited";
    public static final String ATTR_WEBSITEINITIATED_IS_WEBSITE_NAVIGATION="Web Site Navigation";
    public static final String ATTR_WEBSITEINITIATED_IS_Favorite_SELECTED="Favorite Selected";
    public static final String ATTR_WEBSITEINITIATED_IS_MOST_VISITED_SELECTED="Most Visited selected";

    public static final String TAG_WEBSITE_LOADED="Web Site Loaded";
    /**
     * This key has the same text as ATTR_WEBSITEINITIATED_URL_VISITED but is a separate literal,
     * so the two keys can drift apart if only one is edited.
     */
    public static final String ATTR_WEBSITELOADED_URL_VISITED="URL Visited";
    /**
     * Both keys name an interval within page loading, measured either from the request or from the
     * load start.
     */
    public static final String ATTR_WEBSITELOADED_REQUEST_TO_LOAD_STARTED="Request to Load Started";
    public static final String ATTR_WEBSITELOADED_LOAD_STARTED_TO_LOAD_FINISHED="Load Started to Load Finished";

    public static final String TAG_MAIN_MENU="Main Menu";
    /**
     * A single key whose value is one of the menu item labels that follow; HISTORY, BOOKMARKS and
     * SETTINGS share their text with other tag and group strings in this class.
     */
    public static final String ATTR_MENU_ITEM_SELECTED="Menu item selected";
    public static final String VALUE_MENU_ITEM_SELECTED_SHARE="Share";
    public static final String VALUE_MENU_ITEM_SELECTED_FEEDBACK="Feedback";
    public static final String VALUE_MENU_ITEM_SELECTED_REQUEST_DESKTOP="Request Desktop";
    public static final String VALUE_MENU_ITEM_SELECTED_REQUEST_MOBILE="Request Mobile";
    public static final String VALUE_MENU_ITEM_SELECTED_FAQS="FAQs";
    public static final String VALUE_MENU_ITEM_SELECTED_HELP="Help";
    public static final String VALUE_MENU_ITEM_SELECTED_ABOUT="About";
    public static final String VALUE_MENU_ITEM_SELECTED_PRIVACY="Privacy";
    public static final String VALUE_MENU_ITEM_SELECTED_HISTORY="History";
    public static final String VALUE_MENU_ITEM_SELECTED_BOOKMARKS="Bookmarks";
    public static final String VALUE_MENU_ITEM_SELECTED_SETTINGS="Settings";




    public static final String TAG_TABS_MANAEMENT="Tabs Management";
    public static final String ATTR_TABMANAGEMENT_TAB_TYPE="Tab Type";
    public static final String ATTR_TABMANAGEMENT_ACTION_BY="Action by";
    public static final String VALUE__TABMANAGEMENT_ACTION_BY_WEBSITE="Website";
    public static final String VALUE__TABMANAGEMENT_ACTION_BY_USER="User";
    public static final String ATTR_TABMANAGEMENT_SITE_URL="Site Url";
    public static final String ATTR_TABMANAGEMENT_NUMBER_OF_OPEN_TABS="# of Open Tabs";
    /**
     * This is an alias of the shared action-type key, so tab events use the same "Action Type" key
     * as history and favorites.
     */
    public static final String ATTR_TABMANAGEMENT_ACTION_TYPE=ATTR_ACTION_TYPE;
    public static final String VALUE_TABMANAGEMENT_ACTION_TYPE_TAB_CREATED="Tab Created";
    public static final String VALUE_TABMANAGEMENT_ACTION_TYPE_TAB_CLOSED="Tab Closed";
    public static final String VALUE_TABMANAGEMENT_ACTION_TYPE_TAB_SWITCHED="Tab Switched";


    public static final String TAG_SETTINGS_MODIFIED="Settings Modified";
    /**
     * The key holds a label such as VALUE_SETTINGS_SELECTED_BLOCKPOPUP, while the previous and new
     * keys hold the setting's old and new values.
     */
    public static final String ATTR_SETTINGS_SELECTED="Settings Selected";
    public static final String ATTR_PREVIOUS_SETTINGS_VALUE="Previous Settings Value";
    public static final String ATTR_NEW_SETTINGS_VALUE="New Settings Value";
    /**
     * These labels are the values that settingsValueMapper returns.
     */
    public static final String VALUE_SETTINGS_SELECTED_ALLOWCOOKIES="Allow Cookies";
    public static final String VALUE_SETTINGS_SELECTED_AUTOFILLFORMS="Autofill forms";
    public static final String VALUE_SETTINGS_SELECTED_BLOCKPOPUP="Block pop-up";
    public static final String VALUE_SETTINGS_SELECTED_DONOTTRACK="Do not Track";
    public static final String VALUE_SETTINGS_SELECTED_SAVEPASSWORD="Save Password";
    public static final String VALUE_SETTINGS_SELECTED_SHOWSEARCHSUGGESTIONS="Show search Suggestions";
    public static final String VALUE_SETTINGS_SELECTED_ALLOW3RDPARTYCOOKIES="Allow 3rd Party Cookies";


    public static final String TAG_HOMEPAGE_CUSTOMIZED="Homepage Customized";
    public static final String ATTR_PREVIOUS_SECTION_ORDER="Previous Section Order";
    public static final String ATTR_NEW_SECTION_ORDER="New Section_Order";

    /**
     * This event name and key are lowercase with underscores, unlike the title-case strings around
     * them. Java string equality and HashMap lookups are case-sensitive, so the exact spelling
     * matters.
     */
    public static final String TAG_DEFAULT_APP = "default_browser_set";
    public static final String ATTR_DEFAULT_APP = "key_default_browser";

    public static final String TAG_HOMEPAGE_LAUNCHED="Homepage Launched";
    public static final String ATTR_HOMEPAGE_LAUNCHED_USER_LAUNCHED="User Launched";
    /**
     * This has the same text as YES but is its own literal.
     */
    public static final String VALUE_HOMEPAGE_LAUNCHED_USER_LAUNCHED="Yes";


    public static final String TAG_BONUS_ENROLLMENT = "Bonus Enrollment";

    /**
     * The feedback event also uses lowercase underscore keys, unlike most of the tags here.
     */
    public static final String TAG_USER_FEEDBACK_SENT="user_feedback_sent";
    public static final String ATTR_USER_FEEDBACK_SENT_DESCRIPTION ="description";
    public static final String ATTR_USER_FEEDBACK_SENT_DEVICE_INFO ="device_info";
    public static final String ATTR_USER_FEEDBACK_SENT_TYPE ="type";

    public static final String TAG_Website_Actions="Website Actions";
    /**
     * The action key takes one of the VALUE_WEBSITE_ACTION_ strings below, and the site URL key is
     * a separate attribute.
     */
    public static final String ATTR_WEBSITEACTIONS_ACTION="Action";
    public static final String ATTR_WEBSITEACTIONS_SITE_URL="Site URL";
    public static final String VALUE_WEBSITE_ACTION_COPY="Copy";
    public static final String VALUE_WEBSITE_ACTION_CROPY="Cropy";
    public static final String VALUE_WEBSITE_ACTION_SHARE="Share";
    public static final String VALUE_WEBSITE_ACTION_NEWTAB="Open in New tab";
    public static final String VALUE_WEBSITE_ACTION_NEWTAB_PRIVATE="Open in Private tab";

    /**
     * Saved Image belongs to the same action key, although a blank line sets it apart from the
     * other values.
     */
    public static final String VALUE_WEBSITE_ACTION_SAVED_IMAGE="Saved Image";

    public static final String TAG_TV_WATCHED="TV Watched";
    /**
     * The TV and video events each have their own channel key, with different texts: "Channel
     * Name" and "Video Channel".
     */
    public static final String ATTR__TV_WATCHED_CHANNEL_NAME="Channel Name";

    public static final String TAG_VIDEO_WATCHED="Video Watched";
    public static final String ATTR__VIDEO_WATCHED_CHANNEL_NAME="Video Channel";


    /**
     * Maps a SettingDefinition constant's name() to its label. For example, BLOCK_POPUPS.name() is
     * "BLOCK_POPUPS", which maps to "Block pop-up". It holds seven distinct keys, and get returns
     * null for any setting not among them.
     */
    public static final Map<String,String> settingsValueMapper = new HashMap<>();

    static{
        // A static initializer runs once, when the class is first initialized. Reading this map,
        // which is not a compile-time constant, triggers that step, so readers see it filled. The
        // String constants above are inlined by the compiler and do not trigger it.
        settingsValueMapper.put(SettingDefinition.ALLOW_SAVING_PASSWORDS.name(),VALUE_SETTINGS_SELECTED_SAVEPASSWORD);
        settingsValueMapper.put(SettingDefinition.ALLOW_AUTOFILL.name(),VALUE_SETTINGS_SELECTED_AUTOFILLFORMS);
        settingsValueMapper.put(SettingDefinition.BLOCK_POPUPS.name(),VALUE_SETTINGS_SELECTED_BLOCKPOPUP);
        settingsValueMapper.put(SettingDefinition.ALLOW_COOKIES.name(),VALUE_SETTINGS_SELECTED_ALLOWCOOKIES);
        settingsValueMapper.put(SettingDefinition.REQUEST_DO_NOT_TRACK.name(),VALUE_SETTINGS_SELECTED_DONOTTRACK);
        settingsValueMapper.put(SettingDefinition.SHOW_SEARCH_SUGGESTIONS.name(),VALUE_SETTINGS_SELECTED_SHOWSEARCHSUGGESTIONS);
        settingsValueMapper.put(SettingDefinition.ALLOW_THIRD_PARTY_COOKIES.name(),VALUE_SETTINGS_SELECTED_ALLOW3RDPARTYCOOKIES);


    }



    	/**
    	 * Group strings go into AnalyticsModel's group field. GROUP_BOOKMARKS is "BookMarks",
    	 * which differs in case from TAG_BOOKMARKS ("Bookmarks"), and GROUP_HISTORY has the same
    	 * text as TAG_HISTORY.
    	 */
    	public static final String GROUP_ONBOARDING = "Onboarding";
        public static final String GROUP_HISTORY ="History";
        public static final String GROUP_BOOKMARKS = "BookMarks";
        public static final String GROUP_RECENTS ="Recents";
        public static final String GROUP_PUSH_NOTIFICATIONS = "PushNotifications";
        public static final String GROUP_GENERAL_UI= "GeneralUI";
        public static final String GROUP_QUICKSTART = "Quickstart";
        public static final String GROUP_QUICKSTART_EDIT = "QuickstartEdit";
        public static final String GROUP_SHARE = "Share";
        public static final String GROUP_BONUS="Bonus";
        public static final String GROUP_SCREENS ="Screens";
        public static final String GROUP_DIAGNOSTICS = "Diagnostics";
        /**
         * A literal value, angle brackets included, that is separate from VALUE_PRIVATE
         * ("Private").
         */
        public static final String VALUE_PRIVATE_PLACEHOLDER = "<private>";
        public static final String GROUP_SETTINGS = "Settings";








}
