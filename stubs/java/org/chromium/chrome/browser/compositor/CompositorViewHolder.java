// Stand-in for Chromium's CompositorViewHolder (stubs/): holds the compositor view and the current
// tab's view, and hands touches to the fullscreen and layout managers.
package org.chromium.chrome.browser.compositor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.chromium.chrome.browser.compositor.layouts.LayoutManagerChromePhone;
import org.chromium.chrome.browser.compositor.layouts.LayoutManagerHost;
import org.chromium.chrome.browser.compositor.layouts.LayoutRenderHost;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.fullscreen.ChromeFullscreenManager;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelSelectorObserver;
import org.chromium.chrome.browser.tabmodel.TabCreatorManager;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.tabmodel.TabModelSelectorTabObserver;
import org.chromium.chrome.browser.widget.ControlContainer;
import org.chromium.ui.base.WindowAndroid;

public class CompositorViewHolder extends FrameLayout
        implements LayoutManagerHost, LayoutRenderHost {
    public CompositorView mCompositorView;
    private LayoutManagerChromePhone mLayoutManager;
    private ChromeFullscreenManager mFullscreenManager;
    private View mTabView;

    public CompositorViewHolder(Context context) {
        this(context, null);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCompositorView = new CompositorView(context);
        addView(mCompositorView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CompositorView getCompositorView() {
        return mCompositorView;
    }

    /** Nothing is drawn over the root view, so it is not needed. */
    public void setRootView(View rootView) {
    }

    public void setLayoutManager(LayoutManagerChromePhone layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setFullscreenHandler(ChromeFullscreenManager fullscreenManager) {
        mFullscreenManager = fullscreenManager;
    }

    /** The control container is a plain view in the activity's layout: nothing to draw here. */
    public void setControlContainer(ControlContainer controlContainer) {
    }

    public void onNativeLibraryReady(WindowAndroid windowAndroid,
            TabContentManager tabContentManager) {
    }

    /** Shows the selected tab from now on, and gives the tab models to the layout manager. */
    public void onFinishNativeInitialization(final TabModelSelector tabModelSelector,
            TabCreatorManager tabCreatorManager, TabContentManager tabContentManager,
            ViewGroup androidContentContainer, Object contextualSearchDelegate,
            Object readerModeDelegate) {
        // Only the selector reaches the layout manager, and the tab creators, content manager,
        // content container and both delegates are dropped, while Chromium's holder passes them on
        // to its layout manager.
        if (mLayoutManager != null) mLayoutManager.init(tabModelSelector);
        tabModelSelector.addObserver(new EmptyTabModelSelectorObserver() {
            @Override
            public void onChange() {
                CompositorViewHolder.this.showTab(tabModelSelector.getCurrentTab());
            }
        });
        new TabModelSelectorTabObserver(tabModelSelector) {
            @Override
            public void onContentChanged(Tab tab) {
                if (tab == tabModelSelector.getCurrentTab()) CompositorViewHolder.this.showTab(tab);
            }

            @Override
            public void onShown(Tab tab) {
                CompositorViewHolder.this.showTab(tab);
            }
        };
        showTab(tabModelSelector.getCurrentTab());
    }

    private void showTab(Tab tab) {
        View view = tab != null ? tab.getView() : null;
        if (view == mTabView) return;
        if (mTabView != null) removeView(mTabView);
        mTabView = view;
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mFullscreenManager != null && mFullscreenManager.onInterceptMotionEvent(e)) return true;
        // The keyboard is always reported as hidden, while Chromium's holder passes whether the
        // soft keyboard is showing.
        return mLayoutManager != null && mLayoutManager.onInterceptTouchEvent(e, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mLayoutManager != null && mLayoutManager.onTouchEvent(e);
    }

    /** Tabs are never moved between activities here. */
    public void prepareForTabReparenting() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void shutDown() {
        showTab(null);
        if (mLayoutManager != null) mLayoutManager.destroy();
        mLayoutManager = null;
    }
}
