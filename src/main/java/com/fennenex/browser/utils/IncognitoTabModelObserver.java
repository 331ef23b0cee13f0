package com.fennenex.browser.utils;

import org.chromium.chrome.browser.tabmodel.EmptyTabModelSelectorObserver;
import org.chromium.chrome.browser.tabmodel.TabModel;

/**
 * Tracks whether the selected {@link TabModel} is incognito, so the omnibar can be styled accordingly.
 */
class IncognitoTabModelObserver extends EmptyTabModelSelectorObserver {
    /**
     * The flag only changes when the selected model switches. It does not change on each tab
     * event.
     */
    final OmnibarStateUtil omnibarStateUtil;

    IncognitoTabModelObserver(OmnibarStateUtil omnibarStateUtil) {
        this.omnibarStateUtil = omnibarStateUtil;
    }

    @Override
    public void onTabModelSelected(TabModel newModel, TabModel oldModel) {
        // Plain copy of newModel.isIncognito(), read when restyling the omnibar background.
        if (newModel.isIncognito()) {
            omnibarStateUtil.currentTabModelIsIncognito = true;
        } else {
            omnibarStateUtil.currentTabModelIsIncognito = false;
        }
    }
}
