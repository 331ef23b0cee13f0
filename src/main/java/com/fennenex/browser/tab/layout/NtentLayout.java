/*
 * Stack tab switcher layout that renders through the custom tab scene layer and announces tab
 * selection. Each scene update first runs the base update, then pushes this layout's tabs into
 * that layer. Selecting a tab posts an event carrying the tab id and time on the shared bus before
 * the stack layout handles the selection.
 */
package com.fennenex.browser.tab.layout;

import android.content.Context;
import android.graphics.Rect;

import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.NtentLayoutTabSelectingEvent;

import org.chromium.chrome.browser.compositor.LayerTitleCache;
import org.chromium.chrome.browser.compositor.layouts.LayoutRenderHost;
import org.chromium.chrome.browser.compositor.layouts.LayoutUpdateHost;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.compositor.layouts.eventfilter.EventFilter;
import org.chromium.chrome.browser.compositor.layouts.phone.StackLayout;
import org.chromium.chrome.browser.compositor.scene_layer.SceneLayer;
import org.chromium.chrome.browser.fullscreen.ChromeFullscreenManager;
import org.chromium.ui.resources.ResourceManager;

public class NtentLayout extends StackLayout {

    /**
     * Declared as the abstract type, so any AbstractTabSceneLayer subclass can be put here;
     * getSceneLayer returns this same instance.
     */
    private AbstractTabSceneLayer sceneLayer = new NtentBaseTabSceneLayer();

    public NtentLayout(Context context, LayoutUpdateHost updateHost, LayoutRenderHost renderHost, EventFilter eventFilter) {
        super(context, updateHost, renderHost, eventFilter);
    }

    @Override
    protected SceneLayer getSceneLayer() {
        return sceneLayer;
    }

    @Override
    protected void updateSceneLayer(Rect viewport, Rect contentViewport, LayerTitleCache layerTitleCache, TabContentManager tabContentManager, ResourceManager resourceManager, ChromeFullscreenManager fullscreenManager) {
        super.updateSceneLayer(viewport, contentViewport, layerTitleCache, tabContentManager, resourceManager, fullscreenManager);
        // Pushed after the base update, with this layout passed as the source of the tabs to
        // render.
        sceneLayer.pushLayers(getContext(), viewport, contentViewport, this, layerTitleCache, tabContentManager, resourceManager);
    }

    @Override
    public void onTabSelecting(long time, int id) {
        // The event is posted before super runs, so it goes out ahead of the stack layout's own
        // handling of the same tab id and time.
        OttoBus.getInstance().post(new NtentLayoutTabSelectingEvent(id, time));
        super.onTabSelecting(time, id);
    }
}
