/*
 * Supplies the compositor's layout manager with the browser's own layouts: NtentLayout for the tab
 * overview and NtentAnimationLayout for animations. Each is built from the context, update host,
 * render host and event filter it is handed.
 */
package com.fennenex.browser.tab.layout;

import android.content.Context;

import org.chromium.chrome.browser.compositor.layouts.Layout;
import org.chromium.chrome.browser.compositor.layouts.LayoutRenderHost;
import org.chromium.chrome.browser.compositor.layouts.LayoutUpdateHost;
import org.chromium.chrome.browser.compositor.layouts.TabLayoutFactory;
import org.chromium.chrome.browser.compositor.layouts.eventfilter.EventFilter;

/**
 * Gives the layout manager the browser's own tab switcher and new-tab animation.
 */
public class NtentTabLayoutFactory implements TabLayoutFactory {

    @Override
    public Layout createOverviewLayout(Context context, LayoutUpdateHost updateHost,
            LayoutRenderHost renderHost, EventFilter eventFilter) {
        // A new layout is made on every call, since the factory keeps no state of its own.
        return new NtentLayout(context, updateHost, renderHost, eventFilter);
    }

    @Override
    public Layout createAnimationLayout(Context context, LayoutUpdateHost updateHost,
            LayoutRenderHost renderHost, EventFilter eventFilter) {
        return new NtentAnimationLayout(context, updateHost, renderHost, eventFilter);
    }
}
