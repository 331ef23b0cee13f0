/*
 * Holds one Context and, on each getMenuEntries call, builds a new list of PopupMenuEntry rows.
 * Each row pairs a name key, the icon value -1, a title string resource and its own MenuClick
 * handler. The list order is the display order. Titles are not read here: each entry resolves its
 * title through the shared Context only when getTitle is called.
 */
package com.fennenex.browser.popupmenu;

import android.content.Context;

import com.fennenex.browser.R;
import com.fennenex.browser.popupmenu.menurows.MenuBookmark;
import com.fennenex.browser.popupmenu.menurows.MenuFeedback;
import com.fennenex.browser.popupmenu.menurows.MenuHelp;
import com.fennenex.browser.popupmenu.menurows.MenuMaxTabs;
import com.fennenex.browser.popupmenu.menurows.MenuQaSettings;
import com.fennenex.browser.popupmenu.menurows.MenuRequestDesktop;
import com.fennenex.browser.popupmenu.menurows.MenuSearchHistory;
import com.fennenex.browser.popupmenu.menurows.MenuSettings;
import com.fennenex.browser.popupmenu.menurows.MenuShare;
import com.fennenex.browser.popupmenu.menurows.MenuVersion;
import com.fennenex.browser.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the overflow menu's rows, top to bottom. The QA rows exist on debug builds only.
 */
public class PopupManager {

    private final Context context;

    /**
     * The context is kept for the life of this object and handed to every entry, which reads its
     * title string from it later.
     */
    public PopupManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a fresh list on each call, so a caller may change it without affecting later calls;
     * it holds eight rows on a release build and ten on a debug build.
     */
    public List<PopupMenuEntry> getMenuEntries() {
        List<PopupMenuEntry> entries = new ArrayList<>();
        entries.add(new PopupMenuEntry(context, "bookmarks", -1, R.string.ntent_menu_bookmarks, new MenuBookmark()));
        entries.add(new PopupMenuEntry(context, "searchhistory", -1, R.string.ntent_menu_search_history, new MenuSearchHistory()));
        entries.add(new PopupMenuEntry(context, "share", -1, R.string.ntent_menu_share, new MenuShare()));
        entries.add(new PopupMenuEntry(context, "request", -1, R.string.ntent_menu_remote_desktop, new MenuRequestDesktop()));
        entries.add(new PopupMenuEntry(context, "settings", -1, R.string.ntent_menu_settings, new MenuSettings()));
        entries.add(new PopupMenuEntry(context, "help", -1, R.string.ntent_menu_help, new MenuHelp()));
        entries.add(new PopupMenuEntry(context, "feedback", -1, R.string.ntent_menu_feedback, new MenuFeedback()));
        // The build check runs on every call, so the two QA rows are added or left out each time
        // the list is built.
        if (VersionUtils.isDebugBuild()) {
            entries.add(new PopupMenuEntry(context, "qasettings", -1, R.string.ntent_menu_qa_settings, new MenuQaSettings()));
            entries.add(new PopupMenuEntry(context, "maxtabs", -1, R.string.ntent_menu_max_tabs, new MenuMaxTabs()));
        }
        // Added after the debug rows, so the version row is last on both builds.
        entries.add(new PopupMenuEntry(context, "version", -1, R.string.ntent_menu_version, new MenuVersion()));
        return entries;
    }
}
