package com.fennenex.browser.utils;

import org.chromium.chrome.browser.tab.Tab;

/**
 * Adapter for the behavior of a browser mode without a homepage.
 */
class NonHomepageAdapter extends StateAdapter {

    NonHomepageAdapter(OmnibarStateUtil omnibarStateUtil) {
        super(omnibarStateUtil);
    }

    /**
     * The bottom bar is never touched in this mode. Only the omnibar is hidden and shown.
     */
    @Override
    public void onOverviewModeStartedShowing(boolean showToolbar) {
        // Intentionally not show the Omnibar if we're showing the overview.
        // It will be shown when onOverviewModeStartedHiding is called.
        omnibarStateUtil.omnibarView.hide();
        omnibarStateUtil.omnibarView.updateOmnibarBackground(omnibarStateUtil.currentTabModelIsIncognito);
    }

    @Override
    public void onOverviewModeFinishedShowing() {
        // No Op
    }

    @Override
    public void onOverviewModeStartedHiding(boolean showToolbar, boolean delayAnimation) {
        // Shown regardless of which tab is selected, since no homepage tab needs it hidden.
        omnibarStateUtil.omnibarView.show();
        omnibarStateUtil.omnibarView.updateOmnibarBackground(omnibarStateUtil.currentTabModelIsIncognito);
    }

    @Override
    public void onOverviewModeFinishedHiding() {
        // No-Op
    }

    /**
     * Content changes and load failures keep the empty base behaviour here.
     */
    @Override
    public void onShown(Tab tab) {
        super.onShown(tab);

        // Skipped during the overview, because onOverviewModeStartedHiding shows the omnibar then.
        if (omnibarStateUtil.isCurrentTab(tab) && !omnibarStateUtil.inOverview) {
            omnibarStateUtil.omnibarView.show();
            omnibarStateUtil.bottomBar.show(true);
        }
    }
}
