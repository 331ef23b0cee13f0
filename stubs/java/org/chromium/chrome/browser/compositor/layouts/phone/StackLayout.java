// Stand-in for Chromium's StackLayout (stubs/): the tab switcher; selecting a tab hides it and hands that tab on.
package org.chromium.chrome.browser.compositor.layouts.phone;

import android.content.Context;

import org.chromium.chrome.browser.compositor.layouts.Layout;
import org.chromium.chrome.browser.compositor.layouts.LayoutRenderHost;
import org.chromium.chrome.browser.compositor.layouts.LayoutUpdateHost;
import org.chromium.chrome.browser.compositor.layouts.eventfilter.EventFilter;
import org.chromium.chrome.browser.compositor.scene_layer.SceneLayer;
import org.chromium.chrome.browser.compositor.scene_layer.TabListSceneLayer;

public class StackLayout extends Layout {
    private final TabListSceneLayer mSceneLayer = new TabListSceneLayer();

    public StackLayout(Context context, LayoutUpdateHost updateHost, LayoutRenderHost renderHost,
            EventFilter eventFilter) {
        super(context, updateHost, renderHost, eventFilter);
    }

    @Override
    protected SceneLayer getSceneLayer() {
        return mSceneLayer;
    }

    /** The user picked tab {@code id} in the switcher: the switcher hides and that tab is shown. */
    public void onTabSelecting(long time, int id) {
        mUpdateHost.startHiding(id, false);
        mUpdateHost.doneHiding();
    }
}
