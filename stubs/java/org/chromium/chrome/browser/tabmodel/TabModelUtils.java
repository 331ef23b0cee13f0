package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

// Stand-in for Chromium's TabModelUtils (stubs/): lookups on tab lists.
public class TabModelUtils {
    /** null when no tab of the list has that id. */
    public static Tab getTabById(TabList list, int id) {
        for (int i = 0; i < list.getCount(); i++) {
            Tab tab = list.getTabAt(i);
            if (tab.getId() == id) return tab;
        }
        return null;
    }

    /** null for a null list or one with no current tab. */
    public static Tab getCurrentTab(TabList list) {
        return list == null ? null : list.getTabAt(list.index());
    }

    /** Selects the tab at index as the user's choice. */
    public static void setIndex(TabModel model, int index) {
        model.setIndex(index, TabModel.TabSelectionType.FROM_USER);
    }
}
