// Stand-in for Chromium's TabListSceneLayer (stubs/): the tab-switcher layer. There is no native
// layer, so mNativePtr (read by name through reflection) stays 0 and nothing is pushed.
package org.chromium.chrome.browser.compositor.scene_layer;

import android.content.Context;
import android.graphics.Rect;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.compositor.LayerTitleCache;
import org.chromium.chrome.browser.compositor.layouts.Layout;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.ui.resources.ResourceManager;

public class TabListSceneLayer extends SceneLayer {
    private long mNativePtr;

    public void pushLayers(Context context, Rect viewport, Rect contentViewport, Layout layout,
            LayerTitleCache layerTitleCache, TabContentManager tabContentManager,
            ResourceManager resourceManager) {
    }

    protected int getTabListBackgroundColor(Context context) {
        return ApiCompatibilityUtils.getColor(context.getResources(), R.color.tab_list_background);
    }
}
