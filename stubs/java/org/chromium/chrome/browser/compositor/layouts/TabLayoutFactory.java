// Stand-in for Chromium's layout factory hook (stubs/): builds the tab-switcher and new-tab animation layouts for LayoutManagerChromePhone.
package org.chromium.chrome.browser.compositor.layouts;

import android.content.Context;

import org.chromium.chrome.browser.compositor.layouts.eventfilter.EventFilter;

public interface TabLayoutFactory {
    Layout createOverviewLayout(Context context, LayoutUpdateHost updateHost,
            LayoutRenderHost renderHost, EventFilter eventFilter);

    Layout createAnimationLayout(Context context, LayoutUpdateHost updateHost,
            LayoutRenderHost renderHost, EventFilter eventFilter);
}
