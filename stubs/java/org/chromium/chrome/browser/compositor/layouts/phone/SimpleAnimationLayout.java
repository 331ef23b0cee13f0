// Stand-in for Chromium's SimpleAnimationLayout (stubs/): the new-tab animation layout; nothing is animated.
package org.chromium.chrome.browser.compositor.layouts.phone;

import android.content.Context;

import org.chromium.chrome.browser.compositor.layouts.Layout;
import org.chromium.chrome.browser.compositor.layouts.LayoutRenderHost;
import org.chromium.chrome.browser.compositor.layouts.LayoutUpdateHost;
import org.chromium.chrome.browser.compositor.layouts.eventfilter.EventFilter;
import org.chromium.chrome.browser.compositor.scene_layer.SceneLayer;
import org.chromium.chrome.browser.compositor.scene_layer.TabListSceneLayer;

/**
 * This stub animates nothing, unlike Chromium's SimpleAnimationLayout, which animates tabs being
 * opened or closed.
 */
public class SimpleAnimationLayout extends Layout {
    private final TabListSceneLayer mSceneLayer = new TabListSceneLayer();

    public SimpleAnimationLayout(Context context, LayoutUpdateHost updateHost,
            LayoutRenderHost renderHost, EventFilter eventFilter) {
        super(context, updateHost, renderHost, eventFilter);
    }

    @Override
    protected SceneLayer getSceneLayer() {
        return mSceneLayer;
    }
}
