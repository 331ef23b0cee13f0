package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

// Stand-in for Chromium's TabModel (stubs/): the tabs of one kind (normal or incognito).
public interface TabModel extends TabList {
    /** How a tab was opened. */
    enum TabLaunchType {
        FROM_LINK,
        FROM_EXTERNAL_APP,
        FROM_CHROME_UI,
        FROM_RESTORE,
        FROM_LONGPRESS_FOREGROUND,
        FROM_LONGPRESS_BACKGROUND
    }

    /** Why a tab was selected. */
    final class TabSelectionType {
        public static final int FROM_CLOSE = 0;
        public static final int FROM_EXIT = 1;
        public static final int FROM_NEW = 2;
        public static final int FROM_USER = 3;

        private TabSelectionType() {}
    }

    void addObserver(TabModelObserver observer);

    void removeObserver(TabModelObserver observer);

    /** All tabs of the model, including any awaiting an undo (this model has no undo). */
    TabList getComprehensiveModel();

    /** Inserts tab at index; an index outside 0..getCount() appends it. */
    void addTab(Tab tab, int index, TabLaunchType type);

    void setIndex(int index, int type);

    boolean closeTab(Tab tab, boolean animate, boolean uponExit, boolean canUndo);

    void moveTab(int id, int newIndex);

    void destroy();
}
