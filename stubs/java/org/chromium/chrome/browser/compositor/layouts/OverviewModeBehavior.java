// Stand-in for Chromium's OverviewModeBehavior (stubs/): whether the tab switcher shows, and its observers.
package org.chromium.chrome.browser.compositor.layouts;

public interface OverviewModeBehavior {
    boolean overviewVisible();

    interface OverviewModeObserver {
        void onOverviewModeStartedShowing(boolean showToolbar);

        void onOverviewModeFinishedShowing();

        void onOverviewModeStartedHiding(boolean showToolbar, boolean delayAnimation);

        void onOverviewModeFinishedHiding();
    }
}
