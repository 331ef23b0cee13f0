/*
 * Extends the phone layout manager to post overview show and hide events on the event bus, to drop
 * overview requests that repeat the current state, and to turn edge swipes into back and forward
 * events. The constructor adds an observer to every tab model of the selector and registers with
 * the bus, and destroy unregisters it. The isInOverview flag is set in doneShowing and cleared in
 * doneHiding, and it gates showOverview, hideOverview and overviewVisible. Touch handling checks
 * the info bar flag and the swipe setting, then always hands the event to the base class.
 */
package com.fennenex.browser.tab.layout;

import android.view.MotionEvent;

import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.CompositorScrollEvent;
import com.fennenex.browser.bus.event.GoBackEvent;
import com.fennenex.browser.bus.event.GoForwardEvent;
import com.fennenex.browser.bus.event.InfoBarEvent;
import com.fennenex.browser.bus.event.UpdateTabLayoutEvent;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.ui.view.BottomBarView;
import com.fennenex.browser.utils.OmnibarStateUtil;

import org.chromium.chrome.browser.compositor.layouts.Layout;
import org.chromium.chrome.browser.compositor.layouts.LayoutManagerChromePhone;
import org.chromium.chrome.browser.compositor.layouts.LayoutManagerHost;
import org.chromium.chrome.browser.compositor.layouts.OverviewModeBehavior;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelObserver;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.tabmodel.TabModelUtils;

public class NtentLayoutManager extends LayoutManagerChromePhone implements
        EventReceiver, OverviewModeBehavior {

    /**
     * Distance in pixels that a swipe must end away from its starting edge to count: the release x
     * for the left edge, or screen width minus release x for the right edge.
     */
    private static final int MINIMUM_DISTANCE = 200;

    /**
     * Width in pixels of the band along each side edge where a press counts as the start of an
     * edge swipe.
     */
    private static final int MAXIMUM_EDGE_DISTANCE = 30;

    /**
     * Turns true only once an overview show has finished and false after any hide finishes, so it
     * stays false while the overview is still animating in.
     */
    private boolean isInOverview = false;

    /**
     * Starts true, then follows the isEmpty() of the latest InfoBarEvent, and decides whether
     * touches are also posted as compositor scroll events.
     */
    private boolean shouldDispatchTouchEvents = true;

    private boolean isFromEdge = false;

    private boolean isFromLeftEdge = false;

    private boolean isFromRightEdge = false;

    private boolean currentTabModelIsIncognito;

    private OmnibarStateUtil util;

    private BottomBarView bottomBar;

    /**
     * @param host
     *            A {@link LayoutManagerHost} instance.
     */
    public NtentLayoutManager(LayoutManagerHost host, TabModelSelector selector,
            BottomBarView bottomBar) {
        super(host, new NtentTabLayoutFactory());
        this.bottomBar = bottomBar;
        for (TabModel model : selector.getModels()) model.addObserver(new NtentTabModelObserver());
        OttoBus.getInstance().register(this);
    }

    @Override
    protected boolean useAccessibilityLayout() {
        return false;
    }

    /**
     * Returns null when the selector is unset or has no models; otherwise returns the current tab
     * of the current model.
     */
    protected Tab getCurrentTab() {
        return getTabModelSelector() != null
                && getTabModelSelector().getModels().size() > 0 ? TabModelUtils
                .getCurrentTab(getTabModelSelector().getCurrentModel()) : null;
    }

    @Override
    public void startHiding(int nextId, boolean animate) {
        super.startHiding(nextId, animate);
        // Checked after the base call, so the false event is posted only when the layout being
        // hidden is the overview.
        if (getActiveLayout() == getOverviewLayout()) {
            OttoBus.getInstance().post(new UpdateTabLayoutEvent(false));

        }
    }

    @Override
    protected void startShowing(Layout layout, boolean animate) {
        super.startShowing(layout, animate);
        if (layout == getOverviewLayout()) {
            OttoBus.getInstance().post(new UpdateTabLayoutEvent(true));
        }
    }

    @Override
    public void doneHiding() {
        super.doneHiding();
        isInOverview = false;
    }

    @Override
    public void doneShowing() {
        super.doneShowing();
        // Set here rather than in startShowing, so the flag turns true only once the overview is
        // fully shown.
        isInOverview = getActiveLayout() == getOverviewLayout();
    }

    @Override
    public boolean onBackPressed() {
        // With no active layout the press is not consumed and false is returned; otherwise the
        // active layout decides.
        return getActiveLayout() != null && getActiveLayout().onBackPressed();
    }

    /**
     * Shows the overview unless it is already visible.
     * 
     * @param animate
     *            Whether or not to animate the transition.
     */
    @Override
    public void showOverview(boolean animate) {
        // A call made while already in the overview is dropped, so a repeated request does not
        // restart the transition.
        if (!isInOverview) {
            super.showOverview(animate);
        }
    }

    /**
     * Hides the overview if it is visible.
     * 
     * @param animate
     *            Whether or not to animate the transition.
     */
    @Override
    public void hideOverview(boolean animate) {
        if (isInOverview)
            super.hideOverview(animate);
    }

    @Override
    public boolean overviewVisible() {
        return isInOverview;
    }

    @Override
    public boolean propagateEvent(MotionEvent event) {
        return super.propagateEvent(event);
    }

    @Override
    public void destroy() {
        OttoBus.getInstance().unregister(this);
        super.destroy();
    }

    @Override
    public void onRegisteredToBus(int id) {
    }

    @ReceivesEvent(InfoBarEvent.class)
    public void onInfoBarEvent(InfoBarEvent event) {
        shouldDispatchTouchEvents = event.isEmpty();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e, boolean isKeyboardShowing) {
        return super.onInterceptTouchEvent(e, isKeyboardShowing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Posted for every action, before the swipe check and the base handling, whenever the info
        // bar flag allows it.
        if (shouldDispatchTouchEvents)
            OttoBus.getInstance().post(new CompositorScrollEvent(e));

        if (SettingsManager.getInstance().readBoolean(SettingDefinition.SWIPE_TO_NAVIGATE)) {

            // A swipe starting at the left edge goes back, one starting at the right edge goes forward.
            switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Example: with a width of 1080, a press at x=1060 gives 1080-1060=20, which is
                // under 30, so isFromRightEdge is set. Releasing at x=800 gives 280, which is at
                // least 200, so GoForwardEvent is posted.
                isFromLeftEdge = (e.getEdgeFlags() == MotionEvent.EDGE_LEFT) || (e.getX() < MAXIMUM_EDGE_DISTANCE);
                isFromRightEdge = (e.getEdgeFlags() == MotionEvent.EDGE_RIGHT)
                        || (mHost.getContext().getResources().getDisplayMetrics().widthPixels - e.getX() < MAXIMUM_EDGE_DISTANCE);
                isFromEdge = isFromLeftEdge || isFromRightEdge;
            }
                break;
            case MotionEvent.ACTION_UP: {
                if (isFromEdge) {
                    // The left check runs first when both flags are set. Example: a press at x=10
                    // sets isFromLeftEdge; releasing at x=250 is at least 200, so GoBackEvent is
                    // posted, while releasing at x=150 posts nothing.
                    if (isFromLeftEdge && (e.getX() >= MINIMUM_DISTANCE))
                        OttoBus.getInstance().post(new GoBackEvent());
                    else if (isFromRightEdge
                            && (mHost.getContext().getResources().getDisplayMetrics().widthPixels - e.getX() >= MINIMUM_DISTANCE))
                        OttoBus.getInstance().post(new GoForwardEvent());
                }
                // Cleared whatever the outcome, so a later touch that does not start at an edge
                // cannot reuse these flags.
                isFromEdge = false;
                isFromLeftEdge = false;
                isFromRightEdge = false;
            }
                break;
            }
        }
        // The base class gets every event and its result is returned, so edge swipes never consume
        // touches.
        return super.onTouchEvent(e);
    }

    /**
     * One instance is added to each tab model in the constructor. When a tab is added it closes
     * the overview with animation, which does nothing unless the overview is showing, and gives
     * the new tab focus.
     */
    private class NtentTabModelObserver extends EmptyTabModelObserver {

        @Override
        public void didAddTab(Tab tab, TabLaunchType type) {
            super.didAddTab(tab, type);
            hideOverview(true);
            tab.requestFocus();
        }
    }
}
