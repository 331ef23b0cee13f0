/*
 * Owns the omnibar and bottom bar views and the tab model selector, and routes overview mode and
 * tab events to one of two StateAdapters, chosen on each call from Features.supportsHomepage. The
 * constructor registers two selector observers: one records whether the selected model is
 * incognito, the other attaches tabObserver to each new tab. The adapters read the fields here as
 * shared state. inOverview becomes true only once the overview has finished showing and false once
 * it has finished hiding.
 */
package com.fennenex.browser.utils;

import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.NtentLayoutTabSelectingEvent;
import com.fennenex.browser.bus.event.StateSnapshotEvent.OverviewState;
import com.fennenex.browser.featureswitcher.Features;
import com.fennenex.browser.tab.NtentTab;
import com.fennenex.browser.ui.view.BottomBarView;
import com.fennenex.browser.ui.view.OmnibarView;

import org.chromium.chrome.browser.compositor.layouts.OverviewModeBehavior.OverviewModeObserver;
import org.chromium.chrome.browser.tab.EmptyTabObserver;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.tabmodel.TabModelUtils;

/**
 * Coordinates omnibar and bottom bar visibility across tab, tab model and overview mode changes.
 * The work is delegated to a {@link StateAdapter} chosen by whether the homepage feature is supported.
 */
public class OmnibarStateUtil implements EventReceiver, OverviewModeObserver {

    private OverviewState currentState;
    /**
     * Written by IncognitoTabModelObserver when a tab model is selected, and read when the
     * adapters update the omnibar background.
     */
    boolean currentTabModelIsIncognito;

    protected OmnibarView omnibarView;
    protected BottomBarView bottomBar;

    private TabModelSelector selector;
    protected boolean inOverview = false;
    private final String TAG = "OmnibarStateUtil";

    // The tab selected in the overview, used when the overview starts hiding
    Tab overviewStartingHideTabSelected;

    @Override
    public void onRegisteredToBus(final int index) {

    }

    @ReceivesEvent(NtentLayoutTabSelectingEvent.class)
    public void onTabSelected(final NtentLayoutTabSelectingEvent event) {
        // Resolves the event's tab id in the current model and stores the tab for
        // HomepageAdapter.onOverviewModeStartedHiding.
        overviewStartingHideTabSelected = TabModelUtils.getTabById(selector.getCurrentModel(), event.getTabId());
    }

    final StateAdapter getCurrentAdapter() {
        // Evaluated on every event, so routing follows the feature switch's value at that moment.
        return Features.supportsHomepage() ? homeAdapter : nonHomeAdapter;
    }
    /**
     * Returns the current tab for the current tab model selector.
     */
    protected Tab getCurrentTab() {
        // Returns null when there is no selector or the selector has no models, so TabModelUtils
        // is never asked about an empty selector.
        return selector != null && selector.getModels().size() > 0 ? TabModelUtils.getCurrentTab(selector.getCurrentModel())  : null;
    }

    final boolean isCurrentTab(Tab tab) {
        // False when there is no current tab or the argument is null; otherwise equality with the
        // current tab decides.
        return getCurrentTab() != null && getCurrentTab().equals(tab);
    }

    private boolean isErrorPage(Tab tab) {
        NtentTab ntentTab = (NtentTab) tab;
        return ntentTab != null && ntentTab.getNativePageCoordinator().isErrorState();
    }

    public OmnibarStateUtil(OmnibarView omnibarView, BottomBarView bottomBar, TabModelSelector selector) {
        this.omnibarView = omnibarView;
        this.bottomBar = bottomBar;
        this.selector = selector;

        selector.addObserver(new IncognitoTabModelObserver(this));
        selector.addObserver(new TabCreatedObserver(this));

        // The field initializer for tabObserver has already run when this body executes; the
        // adapters are assigned last.
        homeAdapter = new HomepageAdapter(this);
        nonHomeAdapter = new NonHomepageAdapter(this);
    }

    private StateAdapter homeAdapter;

    /**
     * A single instance is shared by all tabs, and it looks up the current adapter on each event.
     */
    EmptyTabObserver tabObserver = new OmnibarTabObserver(this);

    @Override
    public void onOverviewModeStartedShowing(boolean showToolbar) {
        getCurrentAdapter().onOverviewModeStartedShowing(showToolbar);
    }

    @Override
    public void onOverviewModeFinishedShowing() {
        // Set before delegating, so an onShown arriving while the overview is up is ignored by the
        // adapters.
        inOverview = true;
        getCurrentAdapter().onOverviewModeFinishedShowing();
    }

    @Override
    public void onOverviewModeStartedHiding(boolean showToolbar, boolean delayAnimation) {
        getCurrentAdapter().onOverviewModeStartedHiding(showToolbar, delayAnimation);
    }

    @Override
    public void onOverviewModeFinishedHiding() {
        // Cleared before delegating, so later onShown events update the bars again.
        inOverview = false;
        getCurrentAdapter().onOverviewModeFinishedHiding();
    }

    private StateAdapter nonHomeAdapter;
}
