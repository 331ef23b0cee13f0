package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.content_public.browser.LoadUrlParams;

import java.util.List;

// Stand-in for Chromium's TabModelSelector (stubs/): the normal and incognito tab models of one
// activity, one of them current.
public interface TabModelSelector {
    /** Asked before all tabs of a model are closed at once. */
    interface CloseAllTabsDelegate {
        boolean closeAllTabsRequest(boolean incognito);
    }

    TabModel getModel(boolean incognito);

    TabModel getCurrentModel();

    int getCurrentModelIndex();

    /** Empty until the models exist. */
    List<TabModel> getModels();

    Tab getCurrentTab();

    Tab getTabById(int id);

    int getTotalTabCount();

    boolean isIncognitoSelected();

    void selectModel(boolean incognito);

    boolean isTabStateInitialized();

    void addObserver(TabModelSelectorObserver observer);

    void removeObserver(TabModelSelectorObserver observer);

    boolean closeTab(Tab tab);

    Tab openNewTab(LoadUrlParams loadUrlParams, TabModel.TabLaunchType type, Tab parent, boolean incognito);

    void setCloseAllTabsDelegate(CloseAllTabsDelegate delegate);

    void destroy();
}
