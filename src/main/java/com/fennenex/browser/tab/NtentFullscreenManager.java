/*
 * Extends the browser's fullscreen manager so that touch events are not intercepted while the top
 * controls are fully transparent; in every other case the parent decides.
 */
package com.fennenex.browser.tab;

import android.app.Activity;
import android.view.MotionEvent;

import org.chromium.chrome.browser.fullscreen.ChromeFullscreenManager;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.widget.ControlContainer;

public class NtentFullscreenManager extends ChromeFullscreenManager {

    public NtentFullscreenManager(Activity activity, ControlContainer controlContainer,
                                  TabModelSelector tabModelSelector, int controlContainerTopResId, boolean exitFullscreenOnStop) {
        super(activity, controlContainer, tabModelSelector, controlContainerTopResId, exitFullscreenOnStop);
    }

    @Override
    public boolean onInterceptMotionEvent(MotionEvent e) {
        // An alpha of exactly 0 means the controls cannot be seen, so the event is left
        // uncaptured; any partly visible alpha still goes through the parent's handling.
        if (getControlContainer().getView().getAlpha() == 0) {
            return false;
        }

        return super.onInterceptMotionEvent(e);
    }
}
