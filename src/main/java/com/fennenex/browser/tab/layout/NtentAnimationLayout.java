/*
 * Simple tab animation layout that draws through the custom tab scene layer. After the base scene
 * update, it pushes this layout's tabs into that layer for the frame.
 */
package com.fennenex.browser.tab.layout;

import android.content.Context;
import android.graphics.Rect;

import org.chromium.chrome.browser.compositor.LayerTitleCache;
import org.chromium.chrome.browser.compositor.layouts.LayoutRenderHost;
import org.chromium.chrome.browser.compositor.layouts.LayoutUpdateHost;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.compositor.layouts.eventfilter.EventFilter;
import org.chromium.chrome.browser.compositor.layouts.phone.SimpleAnimationLayout;
import org.chromium.chrome.browser.compositor.scene_layer.SceneLayer;
import org.chromium.chrome.browser.compositor.scene_layer.TabListSceneLayer;
import org.chromium.chrome.browser.fullscreen.ChromeFullscreenManager;
import org.chromium.ui.resources.ResourceManager;

public class NtentAnimationLayout extends SimpleAnimationLayout {

    /**
     * One scene layer per layout instance; getSceneLayer hands out this same object, so the layer
     * filled by pushLayers is the one returned.
     */
    private TabListSceneLayer sceneLayer = new NtentBaseTabSceneLayer();

    public NtentAnimationLayout(Context context, LayoutUpdateHost updateHost, LayoutRenderHost renderHost, EventFilter eventFilter) {
        super(context, updateHost, renderHost, eventFilter);
    }

    @Override
    protected SceneLayer getSceneLayer() {
        return sceneLayer;
    }

    @Override
    protected void updateSceneLayer(Rect viewport, Rect contentViewport, LayerTitleCache layerTitleCache, TabContentManager tabContentManager, ResourceManager resourceManager, ChromeFullscreenManager fullscreenManager) {
        // The base update runs first, then this layout's tabs are pushed; pushLayers does nothing
        // while the layer's native pointer is zero.
        super.updateSceneLayer(viewport, contentViewport, layerTitleCache, tabContentManager, resourceManager, fullscreenManager);
        sceneLayer.pushLayers(getContext(), viewport, contentViewport, this, layerTitleCache, tabContentManager, resourceManager);
    }
}
