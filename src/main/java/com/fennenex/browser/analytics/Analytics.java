/*
 * Defines the browser's analytics events as enum constants, each holding an event name, a group
 * label, an attribute schema and a bitmask type that selects where the event is reported. Callers
 * pick a constant and call createEvent with one string per schema attribute, in the order the
 * schema map iterates. createEvent checks the count and any allowed-value lists, then builds an
 * AnalyticsModel from the name, the group, the checked values and the current type bits. setType,
 * addType and removeType change the type bits of a constant after construction, so a change made
 * by one caller affects every later createEvent on that constant.
 */
package com.fennenex.browser.analytics;

import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsEventsConstants;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each constant is a single shared instance, so the mutable mType field below is effectively
 * global state for that event across the whole process.
 */
public enum Analytics {

	/**
	 * Constants built with only a name and a group get an empty attribute schema, so createEvent
	 * must be called with no values; passing any value throws the "Wrong size" exception.
	 */
	EVENT_OVERFLOW_PRESSED("overflow_selected", "GeneralUI"),
	EVENT_BOTTOMBAR_QUICKSTART_PRESSED("bottom_bar_quickstart_selected", "GeneralUI"),
	EVENT_BOTTOMBAR_BACK_PRESSED("bottombar_back_selected", "GeneralUI"),
	EVENT_BOTTOMBAR_FORWARD_PRESSED("bottombar_forward_selected", "GeneralUI"),
	EVENT_BOTTOMBAR_STAR_PRESSED("bottombar_addto_menu_selected", "GeneralUI"),
	EVENT_FAVORITES_UI_WIDGET_BOOKMARKS_PRESSED("favorites_ui_addto_bookmarks_button_selected", "GeneralUI"),
	EVENT_FAVORITES_UI_WIDGET_QUICKSTART_PRESSED("favorites_ui_addto_quickstart_button_selected", "GeneralUI"),
	EVENT_BOTTOMBAR_SHOW_TABS_PRESSED("bottombar_show_tabs_selected", "GeneralUI"),
	EVENT_BOTTOMBAR_HIDE_TABS_PRESSED("bottombar_hide_tabs_selected", "GeneralUI"),
	EVENT_OVERFLOW_HISTORY_PRESSED("overflow_history_selected", "GeneralUI"),
	EVENT_OVERFLOW_SHARE_PRESSED("overflow_share_selected", "GeneralUI"),
	/**
	 * Constants given an AnalyticsAttr take their schema from it, so createEvent needs exactly as
	 * many values as that schema has entries, in the schema's iteration order.
	 */
	EVENT_SEARCH_SUGGESTION_SELECTED("search_suggestion_selected", "GeneralUI", AnalyticsAttr.EVENT_SEARCH_SUGGESTION_SELECTED),
	EVENT_CHECK_DEFAULT_BROWSER("default_browser_set", "GeneralUI", AnalyticsAttr.EVENT_CHECK_DEFAULT_BROWSER),
	EVENT_SESSION_APP_FOREGROUND_TIME("ntent_session_foreground_time", "GeneralUI", AnalyticsAttr.EVENT_SESSION_APP_FOREGROUND_TIME),
	EVENT_APP_BACKGROUNDED("ntent_app_backgrounded", "GeneralUI"),

	/**
	 * OVERFLOW MENU
	 */
	EVENT_OVERFLOW_REQUEST_PRESSED("overflow_request_selected", "GeneralUI", AnalyticsAttr.EVENT_OVERFLOW_REQUEST_PRESSED),
	EVENT_OVERFLOW_SETTINGS_PRESSED("overflow_settings_selected", "GeneralUI"),
	EVENT_OVERFLOW_HELP_FEEDBACK_PRESSED("overflow_feedback_selected", "GeneralUI"),
	EVENT_OVERFLOW_BOOKMARK_PRESSED("overflow_bookmark_selected", "GeneralUI"),
	EVENT_URL_LOADED("web_page_url_loaded", "GeneralUI", AnalyticsAttr.EVENT_URL_LOADED),
	EVENT_TIME_SPENT_IN_TAB_MODE("tab_mode_time_spent", "GeneralUI", AnalyticsAttr.EVENT_TIME_SPENT_IN_TAB_MODE),
	EVENT_CURRENT_TAB_COUNT("current_tab_count", "GeneralUI", AnalyticsAttr.EVENT_CURRENT_TAB_COUNT),

	/**
	 * Diagnostics
	 */
	EVENT_APPID_DIAGNOSTIC("ntent_smartrouter_appid", "Diagnostics", AnalyticsAttr.EVENT_APPID_DIAGNOSTIC),

	/**
	 * Bookmarks
	 *
	 */
	EVENT_ADD_FOLDER_PRESSED("bookmarks_add_folder_selected", "BookMarks"),
	EVENT_FOLDER_PRESSED("bookmarks_folder_selected", "BookMarks"),
	EVENT_FOLDER_BACK("bookmarks_folder_back_selected", "BookMarks"),
	EVENT_DROPDOWN_FOLDER_PRESSED("bookmarks_dropdown_selected", "BookMarks"),
	EVENT_SAVE_FOLDER_PRESSED("bookmarks_save_selected", "BookMarks"),
	EVENT_EDIT_DELETE_FOLDER_DIALOG_SHOWN("bookmarks_edit_delete_dialog_shown", "BookMarks"),
	EVENT_DIALOG_DELETE_PRESSED("bookmarks_dialog_delete_selected", "BookMarks"),
	EVENT_DIALOG_EDIT_PRESSED("bookmarks_dialog_edit_selected", "BookMarks"),
	EVENT_ADDTO_BOOKMARKS_CANCEL_PRESSED("bookmarks_addto_cancel_selected", "BookMarks"),
	EVENT_ADDTO_BOOKMARKS_SAVED_PRESSED("bookmarks_addto_save_selected", "BookMarks"),
	/**
	 * History
	 */
	EVENT_SINGLE_HISTORY_REMOVED("history_removed", "History"),
	EVENT_CLEAR_DATA_PRESSED("history_clear_all_selected", "History"),
	EVENT_CLEAR_DATA_DIALOG_CANCEL_PRESSED("history_clear_browsing_dialog_cancel_selected", "History"),
	EVENT_CLEAR_DATA_DIALOG_CLEAR_PRESSED("history_clear_browsing_dialog_save_selected", "History", AnalyticsAttr.EVENT_CLEAR_DATA_DIALOG_CLEAR_PRESSED),
	/**
	 * Screens
	 */
	NTENT_NEW_TAB_SHOWN("ntent_browser_tab_shown", "Screens"),
	NTENT_BROWSER_SCREEN_SHOWN("ntent_browser_screen_shown", "Screens"),
	NTENT_BOOKMARKS_SCREEN_SHOWN("ntent_bookmarks_screen_shown", "Screens"),
	NTENT_BOOKMARKS_ADD_FOLDER_SCREEN_SHOWN("ntent_bookmarks_add_folder_screen_shown", "Screens"),
	NTENT_BOOKMARKS_EDIT_FOLDER_SCREEN_SHOWN("ntent_bookmarks_edit_folder_screen_shown", "Screens"),
	NTENT_HISTORY_SCREEN_SHOWN("ntent_history_screen_shown", "Screens"),
	NTENT_SETTINGS_SCREEN_SHOWN("ntent_settings_screen_shown", "Screens"),
	NTENT_PRIVACY_SCREEN_SHOWN("ntent_privacy_screen_shown", "Screens"),
	NTENT_QUICKSTART_SCREEN_SHOWN("ntent_quickstart_screen_shown", "Screens"),
	NTENT_QUICKSTART_ADD_URL_SCREEN_SHOWN("ntent_quickstart_add_url_screen_shown", "Screens"),
	NTENT_ADD_TO_BOOKMARKS_SCREEN_SHOWN("ntent_addto_bookmarks_screen_shown", "Screens"),
	NTENT_ADD_EDIT_FOLDER_SCREEN_SHOWN("ntent_addto_folders_screen_shown", "Screens"),
	NTENT_QUICKNAV_SHOWN("ntent_quicknav_shown", "Screens"),
	NTENT_SUGGESTIONS_SHOWN("ntent_suggestions_list_shown", "Screens", AnalyticsAttr.NTENT_SUGGESTIONS_SHOWN),

	/**
	 * Share
	 */
	EVENT_SHARE_APP_PRESSED("share_selected", "Share", AnalyticsAttr.EVENT_SHARE_APP_PRESSED),

	/**
	 * Settings
	 */
	EVENT_CHECKMARK_PRESSED("settings_setting", "Settings", AnalyticsAttr.EVENT_CHECKMARK_PRESSED),
	EVENT_PRIVACY_PRESSED("settings_privacy_button_selected", "Settings"),
	EVENT_ABOUT_PRESSED("settings_about_button_selected", "Settings"),
	EVENT_SET_DEFAULT_PRESSED("settings_default_button_selected", "Settings"),
	EVENT_FAQ_PRESSED("settings_faq_button_selected", "Settings"),

	/**
	 * Quickstart
	 */
	EVENT_URL_PRESSED("quickstart_url_selected", "Quickstart"),
	EVENT_QUICKSTART_STATIC_PRESSED("quickstart_static_selected", "Quickstart", AnalyticsAttr.EVENT_QUICKSTART_STATIC_PRESSED),
	EVENT_ADD_URL_SAVE_PRESSED("quickstart_add_url_save_selected", "QuickstartEdit"),
	EVENT_ADD_QUICKSTART_TEXTBOX_TAPPED("quickstart_textbox_tapped", "QuickstartEdit", AnalyticsAttr.EVENT_ADD_QUICKSTART_TEXTBOX_TAPPED),
	EVENT_CHOOSE_HISTORY_PRESSED("quickstart_choose_history_selected", "QuickstartEdit"),
	EVENT_ADD_URL_CANCEL_PRESSED("quickstart_add_url_cancel_selected", "QuickstartEdit"),
	EVENT_DELETE_QUICKSTART_ENTRY("quickstart_delete_entry", "QuickstartEdit"),

	/**
	 * Recents
	 */
	EVENT_NEWTAB_PRESSED("recents_newtab_selected", "Recents"),
	EVENT_ICOGNITO_PRESSED("recents_incognito_selected", "Recents"),

	/**
	 * Data Profiling
	 */
	EVENT_DATA_USED("data_used", "Settings",AnalyticsAttr.EVENT_DATA_USED),

	/**
	 * Push Notifications
	 */
	EVENT_PUSH_NOTIFICATION_CLICKED("push_notification_clicked", "PushNotifications"),
	EVENT_PUSH_NOTIFICATION_RECEIVED("push_notification_received", "PushNotifications", AnalyticsAttr.EVENT_PUSH_NOTIFICATION_RECEIVED),

	/**
	 * Bonus Platform
	 */
	EVENT_BONUS_MY_REWARDS_PAGE("bonus_my_rewards_page_opened", "GeneralUI"),
	EVENT_BONUS_INFO_BOX_TAPPED("bonus_info_box_tapped", "Bonus", AnalyticsAttr.EVENT_BONUS_INFO_BOX_TAPPED),
	EVENT_BONUS_TAP_TIER("bonus_tap_tier", "Bonus"),
	EVENT_BONUS_ACHIEVEMENT_COMPLETED("bonus_achievement_completed", "Bonus", AnalyticsAttr.EVENT_BONUS_ACHIEVEMENT_COMPLETED),
	EVENT_BONUS_ACTIVE("bonus_achievement_active", "Bonus", AnalyticsAttr.EVENT_BONUS_ACTIVE),
	EVENT_BONUS_LETS_GO("bonus_lets_go_tapped", "Bonus"),
	EVENT_BONUS_SIGN_IN("bonus_sign_in_tapped", "Bonus"),
	EVENT_BONUS_CANCEL("bonus_cancel_tapped", "Bonus"),
	EVENT_BONUS_RETRY("bonus_retry_tapped", "Bonus"),
	EVENT_BONUS_WELCOME_PAGE("bonus_welcome_page_shown", "Bonus"),
	EVENT_BONUS_SIGN_IN_PAGE("bonus_sign_in_page_shown", "Bonus"),
	EVENT_BONUS_ERROR_PAGE("bonus_error_page_shown", "Bonus"),
	EVENT_BONUS_TROPHY_TAPPED("bonus_trophy_tapped", "Bonus"),
	EVENT_BONUS_AUTOCAPTUREPHONE_MANUAL("bonus_autocapturephone_manual", "Bonus"),
	EVENT_BONUS_AUTOCAPTUREPHONE_TAPPED("bonus_autocapturephone_tapped", "Bonus"),
	EVENT_BONUS_AUTOCAPTUREPHONE_SUCCESS("bonus_autocapturephone_success", "Bonus"),
	EVENT_BONUS_AUTOCAPTUREPHONE_LATER("bonus_autocapturephone_later", "Bonus"),
	EVENT_BONUS_AUTOCAPTUREPHONE_OPENED("bonus_autocapturephone_opened", "Bonus"),

	/**
	 * Onboarding
	 */
	EVENT_ONBOARDING_GETSTARTED_OPENED("onboarding_getstarted_opened", "Onboarding"),
	EVENT_ONBOARDING_GETSTARTED_TAPPED("onboarding_getstarted_tapped", "Onboarding"),
	EVENT_ONBOARDING_AUTOCAPTUREPHONE_MANUAL("onboarding_autocapturephone_manual", "Onboarding"),
	EVENT_ONBOARDING_AUTOCAPTUREPHONE_SUCCESS("onboarding_autocapturephone_success", "Onboarding"),
	EVENT_ONBOARDING_AUTOCAPTUREPHONE_TAPPED("onboarding_autocapturephone_tapped", "Onboarding"),
	EVENT_ONBOARDING_AUTOCAPTUREPHONE_OPENED("onboarding_autocapturephone_opened", "Onboarding"),
	EVENT_ONBOARDING_AUTOCAPTUREPHONE_LATER("onboarding_autocapturephone_later", "Onboarding"),
	NTENT_ONBOARDING_SCREEN_SHOWN("ntent_onboarding_screen_shown", "Onboarding"),
	EVENT_ONBOARDING_PAGE_SELECTED("ntent_onboarding_page_selected", "Onboarding", AnalyticsAttr.EVENT_ONBOARDING_PAGE_SELECTED),
	EVENT_ONBOARDING_SHOW_BROWSER("ntent_onboarding_show_browser", "Onboarding"),
	EVENT_ONBOARDING_OVERLAY_SHOWN("ntent_onboarding_overlay_shown", "Onboarding"),

	/**
	 * ERROR pages (Diagnostics)
	 */
	EVENT_NTENT_BROWSER_ERRORPAGE_NOCONNECTION("ntent_browser_errorpage_noconnection", "Diagnostics"),
	EVENT_NTENT_BROWSER_ERRORPAGE_NODNSRESOLVE("ntent_browser_errorpage_nodnsresolve", "Diagnostics"),
	EVENT_NTENT_CONFIG_SETTINGS_COMPLETED("endpoint_sync_completed", "Diagnostics", AnalyticsAttr.EVENT_NTENT_CONFIG_SETTINGS_COMPLETED),
	EVENT_NTENT_CONFIG_SETTINGS_FAILED("endpoint_sync_failed", "Diagnostics", AnalyticsAttr.EVENT_NTENT_CONFIG_SETTINGS_FAILED),



	/**
	 * The constants from here on pass type LOCALYTICS explicitly. All earlier constants get the
	 * default of ANALYTICS from the three-argument constructor.
	 */
	EVENT_SETTINGS_MODIFIED("Settings Modified", "Settings", AnalyticsAttr.EVENT_SETTINGS_MODIFIED, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_SEARCH_INITIATED("Search Initiated", "GeneralUI", AnalyticsAttr.EVENT_SEARCH_INITIATED, AnalyticsEventsConstants.LOCALYTICS),
	/**
	 * Shares the event name "default_browser_set" with EVENT_CHECK_DEFAULT_BROWSER; the two differ
	 * only in attribute schema and type bits, so models built from them carry the same name.
	 */
	EVENT_DEFAULT_APP("default_browser_set", "GeneralUI", AnalyticsAttr.EVENT_DEFAULT_APP, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_HOMEPAGE_LAUNCHED("Homepage Launched", "Quickstart", AnalyticsAttr.EVENT_HOMEPAGE_LAUNCHED, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_WEBSITE_INITIATED("Web Site Initiated", "GeneralUI", AnalyticsAttr.EVENT_WEBSITE_INITIATED, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_WEBSITE_LOADED("Web Site Loaded", "GeneralUI", AnalyticsAttr.EVENT_WEBSITE_LOADED, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_FAVORITES("Favorites", "BookMarks", AnalyticsAttr.EVENT_FAVORITES, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_BOOKMARKS("Bookmarks", "BookMarks", AnalyticsAttr.EVENT_BOOKMARKS, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_BOOKMARK_FOLDER_CREATED("Bookmark Folder Created", "BookMarks", AnalyticsAttr.EVENT_BOOKMARK_FOLDER_CREATED, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_HISTORY("History", "History", AnalyticsAttr.EVENT_HISTORY, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_TAB_MANAGEMENT("Tabs Management", "GeneralUI", AnalyticsAttr.EVENT_TAB_MANAGEMENT, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_MAIN_MENU("Main Menu", "GeneralUI", AnalyticsAttr.EVENT_MAIN_MENU, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_NATIGATION("Navigation", "Screens", AnalyticsAttr.EVENT_NATIGATION, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_WEBSITE_ACTIONS("Website Actions", "GeneralUI", AnalyticsAttr.EVENT_WEBSITE_ACTIONS, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_TERMS_AND_CONDITIONS_ACCEPTED("T&Cs Accepted", "GeneralUI", AnalyticsAttr.EVENT_TERMS_AND_CONDITIONS_ACCEPTED, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_USER_FEEDBACK_SENT("user_feedback_sent", "GeneralUI", AnalyticsAttr.EVENT_USER_FEEDBACK_SENT, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_VIDEO_WATCHED("Video Watched", "GeneralUI", AnalyticsAttr.EVENT_VIDEO_WATCHED, AnalyticsEventsConstants.LOCALYTICS),
	EVENT_TV_WATCHED("TV Watched", "GeneralUI", AnalyticsAttr.EVENT_TV_WATCHED, AnalyticsEventsConstants.LOCALYTICS);




	/**
	 * Event name copied into every AnalyticsModel this constant creates.
	 */
	private String mName;
	/**
	 * Group label copied into every AnalyticsModel alongside the name.
	 */
	private String mGroup;
	/**
	 * Attribute schema: each key is an attribute name and each value lists the allowed values for
	 * it, where a null or empty array means any value is accepted. The iteration order of this map
	 * fixes which positional argument of createEvent goes to which attribute.
	 */
	private Map<String, String[]> mAttr;
	/**
	 * Bitmask of report types; it starts from the constructor argument and can be replaced,
	 * extended or reduced later through the type methods.
	 */
	private long mType;

	/**
	 * Passes a null schema on, which the full constructor turns into an empty map.
	 */
	Analytics(String name, String group) {
		this(name, group, null);
	}

	Analytics(String name, String group, AnalyticsAttr attr) {
		// The default type is ANALYTICS, a single bit, so addType and removeType can combine it with
		// other bits.
		this(name, group, attr, AnalyticsEventsConstants.ANALYTICS);
	}

	/**
	 * Stores the map returned by getAttributes directly; no copy is made here, so this constant
	 * reads whatever that map holds when createEvent runs.
	 */
	Analytics(String name, String group, AnalyticsAttr attr, long type) {
		mName = name;
		mGroup = group;
		if(attr == null) {
			// An empty map instead of null lets createEvent call size() and iterate without a null
			// check.
			mAttr = new LinkedHashMap<>();
		} else {
			mAttr = attr.getAttributes();
		}
		mType = type;
	}

	/**
	 * Synchronized on the constant itself, so two threads building the same event are serialized,
	 * while different constants can build concurrently. Example with schema {"source": ["a","b"],
	 * "count": null}: createEvent("A","5") passes because "A" matches "a" ignoring case, and
	 * returns a model whose map is {"source":"A","count":"5"}; createEvent("c","5") throws because
	 * "c" is not in [a, b].
	 */
	public synchronized final AnalyticsModel createEvent(String... values) {
		// The count check comes first so the loop below can index values by position without going
		// out of bounds. InvalidParameterException is an unchecked IllegalArgumentException, so
		// callers are not forced to catch it.
		if (mAttr.size() != values.length) {
			throw new InvalidParameterException("Wrong size");
		}

		// A LinkedHashMap keeps the output attributes in the same order as the schema.
		Map<String, String> transformed = new LinkedHashMap<>();
		// Position in values that corresponds to the schema entry currently being visited.
		int index = 0;
		for (Map.Entry<String, String[]> entryAttr: mAttr.entrySet()) {
			String defaultValue[] = entryAttr.getValue();

			// Only a non-empty allowed list restricts the value; a null or empty list lets any
			// string, including null, through unchanged.
			if(defaultValue != null && defaultValue.length != 0) {
				if(!stringArrayContains(values[index], defaultValue)) {
					throw new InvalidParameterException(String.format(
							"Value %s is not valid for %s",
							values[index],
							Arrays.toString(defaultValue)));
				}
				// The caller's string is stored as given, not the allowed-list entry it matched,
				// so "A" stays "A" even though it matched "a".
				transformed.put(entryAttr.getKey(), values[index]);
			} else {
				transformed.put(entryAttr.getKey(), values[index]);
			}
			index++;
		}
		// mType is a primitive long read at this moment, so later setType, addType or removeType
		// calls do not change models that were already created.
		return new AnalyticsModel(mName, mGroup, transformed, mType);
	}


	/**
	 * Scans the array and stops at the first entry equal to value ignoring case; a null value
	 * matches only a null entry, and an empty array gives false. createEvent only calls it with a
	 * non-empty array.
	 */
	private boolean stringArrayContains(String value, String array[]) {
		boolean result = false;
		if(array.length != 0) {
			for (String string: array) {
				if(string == null && value == null) {
					result = true;
					break;
				} else if(string.equalsIgnoreCase(value)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Replaces every type bit at once, discarding the default or explicit type given at
	 * construction.
	 */
	public final void setType(long type) {
		mType = type;
	}

	/**
	 * Sets the given bits and keeps all existing ones; for example, a type of 1 combined with 4
	 * gives 5.
	 */
	public final void addType(long type) {
		mType |= type;
	}

	/**
	 * Clears only the given bits and leaves the rest; for example, removing 1 from 5 leaves 4.
	 */
	public final void removeType(long type) {
		mType &= ~type;
	}

	/**
	 * True when the stored type and the argument share at least one set bit, so a mask of several
	 * bits matches if any one of them is present.
	 */
	public final boolean hasType(long type) {
		return (mType & type) > 0;
	}
}
