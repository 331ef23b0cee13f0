// Stand-in for Chromium's Layout (stubs/): one screen of the compositor; it holds the tabs it would draw, and draws nothing.
package org.chromium.chrome.browser.compositor.layouts;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

import org.chromium.chrome.browser.compositor.LayerTitleCache;
import org.chromium.chrome.browser.compositor.layouts.components.LayoutTab;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.compositor.layouts.eventfilter.EventFilter;
import org.chromium.chrome.browser.compositor.scene_layer.SceneLayer;
import org.chromium.chrome.browser.fullscreen.ChromeFullscreenManager;
import org.chromium.ui.resources.ResourceManager;

public abstract class Layout {
    private final Context mContext;
    protected final LayoutUpdateHost mUpdateHost;
    protected final LayoutRenderHost mRenderHost;
    LayoutTab[] mLayoutTabs;

    public Layout(Context context, LayoutUpdateHost updateHost, LayoutRenderHost renderHost,
            EventFilter eventFilter) {
        mContext = context;
        mUpdateHost = updateHost;
        // The event filter is dropped, unlike Chromium's Layout, which keeps it to take the
        // layout's touches.
        mRenderHost = renderHost;
    }

    public Context getContext() {
        return mContext;
    }

    /** 1 = portrait, 2 = landscape. */
    public int getOrientation() {
        return mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    public LayoutTab[] getLayoutTabsToRender() {
        return mLayoutTabs;
    }

    public boolean onBackPressed() {
        return false;
    }

    protected abstract SceneLayer getSceneLayer();

    protected void updateSceneLayer(Rect viewport, Rect contentViewport,
            LayerTitleCache layerTitleCache, TabContentManager tabContentManager,
            ResourceManager resourceManager, ChromeFullscreenManager fullscreenManager) {
    }
}
