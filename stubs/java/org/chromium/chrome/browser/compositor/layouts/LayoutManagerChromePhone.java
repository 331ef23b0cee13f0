// Stand-in for Chromium's LayoutManagerChromePhone (stubs/): keeps the tab-switcher (overview) state,
// tells OverviewModeObservers and selects the tab picked in the switcher; it draws nothing.
package org.chromium.chrome.browser.compositor.layouts;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.chromium.chrome.browser.compositor.layouts.OverviewModeBehavior.OverviewModeObserver;
import org.chromium.chrome.browser.compositor.layouts.components.LayoutTab;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.tabmodel.TabModelUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutManagerChromePhone implements OverviewModeBehavior, LayoutUpdateHost {
    protected LayoutManagerHost mHost;
    private final Layout mOverviewLayout;
    /** The new-tab animation; nothing is animated here, so it is never shown. */
    private final Layout mAnimationLayout;
    private final List<OverviewModeObserver> mOverviewModeObservers = new ArrayList<>();
    private TabModelSelector mTabModelSelector;
    /** The layout showing over the tab content; null while the current tab itself shows. */
    private Layout mActiveLayout;
    private int mNextTabId = Tab.INVALID_TAB_ID;

    public LayoutManagerChromePhone(LayoutManagerHost host, TabLayoutFactory factory) {
        mHost = host;
        LayoutRenderHost renderHost =
                host instanceof LayoutRenderHost ? (LayoutRenderHost) host : null;
        // Neither layout gets an event filter, unlike Chromium's manager, which gives its layouts
        // filters for their touches.
        mOverviewLayout = factory.createOverviewLayout(host.getContext(), this, renderHost, null);
        mAnimationLayout = factory.createAnimationLayout(host.getContext(), this, renderHost, null);
    }

    /** Called by CompositorViewHolder once the tab models exist. */
    public void init(TabModelSelector selector) {
        mTabModelSelector = selector;
    }

    public TabModelSelector getTabModelSelector() {
        return mTabModelSelector;
    }

    public Layout getActiveLayout() {
        return mActiveLayout;
    }

    public Layout getOverviewLayout() {
        return mOverviewLayout;
    }

    public void addOverviewModeObserver(OverviewModeObserver observer) {
        mOverviewModeObservers.add(observer);
    }

    /** Nothing is animated here, so there is nothing to switch off. */
    public void setEnableAnimations(boolean enabled) {
    }

    protected boolean useAccessibilityLayout() {
        // This is always false, while Chromium's manager answers from the device's accessibility
        // settings.
        return false;
    }

    public void showOverview(boolean animate) {
        // The animate flag is ignored, and the switcher shows at once with both observer calls
        // made before this returns, while Chromium's manager animates and reports the finish when
        // the animation ends.
        startShowing(mOverviewLayout, animate);
        doneShowing();
    }

    public void hideOverview(boolean animate) {
        Tab current = mTabModelSelector != null ? mTabModelSelector.getCurrentTab() : null;
        startHiding(current != null ? current.getId() : Tab.INVALID_TAB_ID, animate);
        doneHiding();
    }

    @Override
    public boolean overviewVisible() {
        return mActiveLayout != null && mActiveLayout == mOverviewLayout;
    }

    protected void startShowing(Layout layout, boolean animate) {
        mActiveLayout = layout;
        if (layout != mOverviewLayout) return;
        layout.mLayoutTabs = createLayoutTabs();
        for (OverviewModeObserver observer : new ArrayList<>(mOverviewModeObservers)) {
            observer.onOverviewModeStartedShowing(true);
        }
    }

    @Override
    public void doneShowing() {
        if (mActiveLayout != mOverviewLayout) return;
        for (OverviewModeObserver observer : new ArrayList<>(mOverviewModeObservers)) {
            observer.onOverviewModeFinishedShowing();
        }
    }

    /** The active layout stays until doneHiding(); the tab {@code nextTabId} is selected then. */
    @Override
    public void startHiding(int nextTabId, boolean animate) {
        mNextTabId = nextTabId;
        if (mActiveLayout != mOverviewLayout) return;
        for (OverviewModeObserver observer : new ArrayList<>(mOverviewModeObservers)) {
            observer.onOverviewModeStartedHiding(true, false);
        }
    }

    @Override
    public void doneHiding() {
        Layout hidden = mActiveLayout;
        mActiveLayout = null;
        if (hidden != null) hidden.mLayoutTabs = null;
        selectTab(mNextTabId);
        mNextTabId = Tab.INVALID_TAB_ID;
        if (hidden == null || hidden != mOverviewLayout) return;
        for (OverviewModeObserver observer : new ArrayList<>(mOverviewModeObservers)) {
            observer.onOverviewModeFinishedHiding();
        }
    }

    public boolean onBackPressed() {
        return mActiveLayout != null && mActiveLayout.onBackPressed();
    }

    /** Hands a touch to the active layout: the tab switcher takes the touches while it shows. */
    public boolean propagateEvent(MotionEvent e) {
        // The event is passed nowhere, and the result only says whether a layout is active, while
        // Chromium's manager hands the event to the active layout's event filter.
        return mActiveLayout != null;
    }

    public boolean onInterceptTouchEvent(MotionEvent e, boolean isKeyboardShowing) {
        return overviewVisible();
    }

    /** Touches no child view took reach here; the compositor keeps the rest of the gesture. */
    public boolean onTouchEvent(MotionEvent e) {
        propagateEvent(e);
        return true;
    }

    public void destroy() {
        mOverviewModeObservers.clear();
        mTabModelSelector = null;
    }

    private void selectTab(int tabId) {
        if (mTabModelSelector == null || tabId == Tab.INVALID_TAB_ID) return;
        for (TabModel model : mTabModelSelector.getModels()) {
            Tab tab = TabModelUtils.getTabById(model, tabId);
            if (tab == null) continue;
            if (tab == mTabModelSelector.getCurrentTab()) return;
            if (model.isIncognito() != mTabModelSelector.isIncognitoSelected()) {
                mTabModelSelector.selectModel(model.isIncognito());
            }
            TabModelUtils.setIndex(model, model.indexOf(tab));
            return;
        }
    }

    private LayoutTab[] createLayoutTabs() {
        if (mTabModelSelector == null || mTabModelSelector.getModels().isEmpty()) return null;
        TabModel model = mTabModelSelector.getCurrentModel();
        DisplayMetrics metrics = mHost.getContext().getResources().getDisplayMetrics();
        LayoutTab[] tabs = new LayoutTab[model.getCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new LayoutTab(model.getTabAt(i).getId(), model.isIncognito(),
                    metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density);
        }
        return tabs;
    }
}
