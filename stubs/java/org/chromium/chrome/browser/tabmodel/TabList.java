package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

// Stand-in for Chromium's TabList (stubs/): an ordered list of tabs with a current one.
public interface TabList {
    boolean isIncognito();

    /** The current tab's index, -1 when there is none. */
    int index();

    int getCount();

    /** null when index is out of range. */
    Tab getTabAt(int index);

    /** -1 when tab is not in the list. */
    int indexOf(Tab tab);
}
