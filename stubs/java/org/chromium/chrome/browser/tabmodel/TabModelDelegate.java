package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

// Stand-in for Chromium's TabModelDelegate (stubs/): what a TabModel asks of its selector.
public interface TabModelDelegate {
    /** Shows tab (null: none) and hides the one shown before; type is a TabSelectionType. */
    void requestToShowTab(Tab tab, int type);

    boolean isInOverviewMode();

    boolean isSessionRestoreInProgress();

    boolean closeAllTabsRequest(boolean incognito);

    TabModel getCurrentModel();

    /** Makes the incognito or the normal model current and shows its current tab. */
    void selectModel(boolean incognito);
}
