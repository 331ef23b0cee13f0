package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.TabState;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;

// Stand-in for Chromium's TabCreatorManager (stubs/): gives the tab creator of each model.
public interface TabCreatorManager {
    /** Creates tabs in one model. */
    abstract class TabCreator {
        public abstract boolean createsTabsAsynchronously();

        public abstract Tab createNewTab(LoadUrlParams loadUrlParams, TabModel.TabLaunchType type, Tab parent);

        /** Re-creates a saved tab, keeping its id. */
        public abstract Tab createFrozenTab(TabState state, int id, int index);

        public abstract Tab launchUrl(String url, TabModel.TabLaunchType type);

        public abstract boolean createTabWithWebContents(Tab parent, WebContents webContents, int parentId,
                TabModel.TabLaunchType type, String url);
    }

    TabCreator getTabCreator(boolean incognito);
}
