/*
 * Decides omnibar and bottom bar visibility when the homepage feature is on: both bars hide while
 * the current tab is the homepage and show otherwise. OmnibarStateUtil forwards the overview
 * callbacks here in the order started showing, finished showing, started hiding, finished hiding,
 * and keeps the omnibar hidden while the overview is up. Tab events act only on the selector's
 * current tab. The incognito flag, the inOverview flag and the tab picked in the overview are read
 * from the shared OmnibarStateUtil.
 */
package com.fennenex.browser.utils;

import com.fennenex.browser.featureswitcher.Features;
import com.fennenex.browser.tab.nativepage.NativePageUtils;

import org.chromium.chrome.browser.tab.Tab;

/**
 * Adapter for the behavior of a homepage environment.
 */
class HomepageAdapter extends StateAdapter {
    HomepageAdapter(OmnibarStateUtil omnibarStateUtil) {
        super(omnibarStateUtil);
    }

    @Override
    public void onOverviewModeStartedShowing(boolean showToolbar) {
        omnibarStateUtil.omnibarView.hide();
        omnibarStateUtil.bottomBar.show(false);
        omnibarStateUtil.omnibarView.updateOmnibarBackground(omnibarStateUtil.currentTabModelIsIncognito);
    }

    @Override
    public void onOverviewModeFinishedShowing() {
        // Intentionally not show the Omnibar while the overview is showing.
        // It will be shown when onOverviewModeStartedHiding is called and we know what tab will be selected.
        omnibarStateUtil.omnibarView.hide();
        omnibarStateUtil.bottomBar.show(true);
    }

    @Override
    public void onOverviewModeStartedHiding(boolean showToolbar, boolean delayAnimation) {
        Tab currentTab;

        // Prefers the tab picked in the overview, which OmnibarStateUtil stores on a tab-selecting
        // event, and falls back to the selector's current tab when none was stored.
        if (omnibarStateUtil.overviewStartingHideTabSelected != null) {
            // If a tab has been selected, use that
            currentTab = omnibarStateUtil.overviewStartingHideTabSelected;
        } else {
            currentTab = omnibarStateUtil.getCurrentTab();
        }

        // Without a tab, the Omnibar is only shown when the homepage isn't supported
        boolean showOmnibar = !NativePageUtils.isHomePage(currentTab)
                && (currentTab != null || !Features.supportsHomepage());

        // A homepage tab hides both bars and a non-homepage tab shows them. When this adapter is
        // reached through getCurrentAdapter, supportsHomepage is true, so a null tab also hides
        // both bars.
        if (showOmnibar) {
            omnibarStateUtil.omnibarView.show();
            omnibarStateUtil.bottomBar.show(true);
        } else {
            omnibarStateUtil.omnibarView.hide();
            omnibarStateUtil.bottomBar.hide(false);
        }
        // Runs after either branch, so the background always follows the incognito flag that
        // IncognitoTabModelObserver keeps.
        omnibarStateUtil.omnibarView.updateOmnibarBackground(omnibarStateUtil.currentTabModelIsIncognito);
    }

    @Override
    public void onOverviewModeFinishedHiding() {
        // Once hiding has finished, the selector's current tab decides the result, not the tab
        // stored during the overview.
        boolean hide = NativePageUtils.isHomePage(omnibarStateUtil.getCurrentTab());
        if (hide) {
            omnibarStateUtil.omnibarView.hide();
            omnibarStateUtil.bottomBar.hide(true);
        }
        else {
            omnibarStateUtil.omnibarView.show();
            omnibarStateUtil.bottomBar.show(true);
        }
    }

    /**
     * Called when the content of a tab changes.
     */
    @Override
    public void onContentChanged(Tab tab) {
        super.onContentChanged(tab);

        // The same observer is attached to every tab, so events from tabs other than the current
        // one are dropped here.
        if (omnibarStateUtil.isCurrentTab(tab)) {
            if (NativePageUtils.isHomePage(tab)) {
                omnibarStateUtil.omnibarView.hide();
                omnibarStateUtil.bottomBar.hide(true);
            } else {
                omnibarStateUtil.omnibarView.show();
                omnibarStateUtil.bottomBar.show(true);
            }
        }
    }

    @Override
    public void onShown(Tab tab) {
        super.onShown(tab);

        // Also skipped while inOverview is true, so a tab shown under the overview does not bring
        // the omnibar back; onOverviewModeFinishedHiding sets the bars afterwards.
        if (omnibarStateUtil.isCurrentTab(tab) && !omnibarStateUtil.inOverview) {
            if (NativePageUtils.isHomePage(tab)) {
                omnibarStateUtil.omnibarView.hide();
                omnibarStateUtil.bottomBar.hide(true);
            } else {
                omnibarStateUtil.omnibarView.show();
                omnibarStateUtil.bottomBar.show();
            }
        }
    }

    @Override
    public void onPageLoadFailed(Tab tab, int errorCode) {
        super.onPageLoadFailed(tab, errorCode);

        if (omnibarStateUtil.isCurrentTab(tab)) {
            // isCurrentTab has just matched, so getCurrentTab() returns the same tab as the
            // argument.
            if (NativePageUtils.isHomePage(omnibarStateUtil.getCurrentTab())) {
                omnibarStateUtil.omnibarView.hide();
                omnibarStateUtil.bottomBar.hide(true);
            } else {
                omnibarStateUtil.omnibarView.show();
                omnibarStateUtil.bottomBar.show(true);
            }
        }
    }
}
