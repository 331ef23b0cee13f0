/*
 * Builds the tab switcher scene for the native layer by calling TabListSceneLayer's private native
 * methods through reflection. Each frame follows a fixed order: begin building, update the list
 * layer, put one tab layer per visible tab, then finish building. The native pointer is read
 * reflectively from the private mNativePtr field each time it is needed. Subclasses supply only
 * the resource ids and colors. Per-tab geometry is converted from dp to pixels by screen density
 * before it is passed on.
 */
package com.fennenex.browser.tab.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.compositor.LayerTitleCache;
import org.chromium.chrome.browser.compositor.layouts.Layout;
import org.chromium.chrome.browser.compositor.layouts.components.LayoutTab;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.compositor.scene_layer.TabListSceneLayer;
import org.chromium.chrome.browser.util.ColorUtils;
import org.chromium.chrome.browser.util.FeatureUtilities;
import org.chromium.ui.resources.ResourceManager;

public abstract class AbstractTabSceneLayer extends TabListSceneLayer {

    /**
     * Hooks that subclasses implement. Those with an incognito flag return different resources for
     * incognito tabs. The ids are passed to nativePutTabLayer for each tab.
     */
    protected abstract int getToolbarResourceId();
    protected abstract int getCloseButtonResourceId(boolean isIncognito);
    protected abstract int getShadowResourceId();
    protected abstract int getContourResourceId();
    protected abstract int getBackLogoResourceId();
    protected abstract int getBorderResourceId(boolean isIncognito);
    protected abstract int getBorderColorResourceId(boolean isIncognito);
    protected abstract int getBackgroundColorResourceId();
    protected abstract int getBorderInnerShadowResourceId();
    /**
     * Returns a resolved color value rather than a resource id.
     */
    protected abstract int getCloseButtonColor(LayoutTab tab, Resources resources);

    @Override
    public void pushLayers(Context context, Rect viewport, Rect contentViewport, Layout viewLayout, LayerTitleCache layerTitleCache, TabContentManager tabContentManager, ResourceManager resourceManager) {
        // A zero pointer means there is no native counterpart, so the method returns before any
        // frame is started.
        if (getNativePointer() == 0) return;



        Resources res = context.getResources();
        // Density converts layout dp to pixels; with density 3, a render x of 10 dp becomes 30 px.
        final float dpToPx = res.getDisplayMetrics().density;

        final LayoutTab[] tabs = viewLayout.getLayoutTabsToRender();
        // A null tab array counts as zero tabs, so an empty frame is still begun, updated and
        // finished.
        final int count = tabs != null ? tabs.length : 0;

        // Begin must come before the tab puts and finish after them; the native side expects this
        // order.
        callNativeBeginBuildingFrame();
        callNativeUpdateLayer(context, viewport, layerTitleCache, tabContentManager, resourceManager);

        for (int i = 0; i < count; i++) {
            final LayoutTab tab = tabs[i];

            // Tabs in the render list are expected to be visible.
            assert tab.mVisible : "LayoutTab in that list should be visible";


            // decorationAlpha scales the border, shadow and close button alphas.
            final float decorationAlpha = tab.mDecorationAlpha;
            // backColor is a resource id; it is resolved to a color only at the call below.
            final int backColor = tab.mIsIncognito ? R.color.tab_back_incognito : R.color.tab_back;
            final int toolbarStripBodyColor = tab.mIsIncognito
                    ? ApiCompatibilityUtils.getColor(res, R.color.incognito_primary_color)
                    : ApiCompatibilityUtils.getColor(res, R.color.default_primary_color);
            // By default the strip color is derived from the theme primary color. When tab
            // switcher theme colors are enabled, it is derived from the tab's own toolbar color
            // instead.
            int tabStripColor = ColorUtils.getThemedAssetColor(toolbarStripBodyColor, tab.mIsIncognito);

            if (FeatureUtilities.areTabSwitcherThemeColorsEnabled()) {
                tabStripColor = ColorUtils.getThemedAssetColor(tab.mToolbarBackgroundColor, tab.mIsIncognito);
            }

            // Arguments are positional and forwarded unchanged, so their order must match the
            // native signature. Clip sizes are capped at the scaled content size: a clipped width
            // of 500 dp against 400 dp of content gives 400 dp before scaling. Decoration alpha
            // scales the border alphas: 0.8 times 0.5 gives 0.4. The constant 36 is multiplied by
            // dpToPx, giving 72 at density 2.
            callNativePutTabLayer(getNativePointer(), tab.mId,
                    getToolbarResourceId(), getCloseButtonResourceId(tab.mIsIncognito),
                    getShadowResourceId(),
                    getContourResourceId(),
                    getBackLogoResourceId(),
                    getBorderResourceId(tab.mIsIncognito), getBorderInnerShadowResourceId(),
                    tab.mCanUseLiveTexture, tab.mBackgroundColor,
                    ApiCompatibilityUtils.getColor(res, backColor),
                    tab.mIsIncognito, viewLayout.getOrientation() == 1,
                    tab.mRenderX * dpToPx, tab.mRenderY * dpToPx,
                    tab.getScaledContentWidth() * dpToPx, tab.getScaledContentHeight() * dpToPx,
                    tab.getOriginalContentWidth() * dpToPx, tab.getOriginalContentHeight() * dpToPx,
                    contentViewport.height(),
                    tab.mClippedX * dpToPx, tab.mClippedY * dpToPx,
                    Math.min(tab.mClippedWidth, tab.getScaledContentWidth()) * dpToPx,
                    Math.min(tab.mClippedHeight, tab.getScaledContentHeight()) * dpToPx,
                    tab.mTiltXPivotOffset * dpToPx, tab.mTiltYPivotOffset * dpToPx,
                    tab.mTiltX, tab.mTiltY, tab.mAlpha,
                    tab.mBorderAlpha * decorationAlpha,
                    tab.getBorderInnerShadowAlpha() * decorationAlpha, decorationAlpha,
                    decorationAlpha, tab.mBorderCloseButtonAlpha * decorationAlpha,
                    36.0f * dpToPx,
                    tab.mStaticToViewBlend, tab.mBorderScale, tab.mSaturation, tab.mBrightness,
                    tab.mShowToolbar, toolbarStripBodyColor, tab.mToolbarBackgroundColor,
                    tabStripColor, tab.mAnonymizeToolbar,
                    R.drawable.textbox, tab.mTextBoxBackgroundColor, tab.mTextBoxAlpha,
                    tab.mToolbarAlpha, tab.mToolbarYOffset * dpToPx, tab.mSideBorderScale,
                    /* fadingClosingTabFrame= */ true, tab.mInsetBorderVertical);
        }

        callNativeFinishBuildingFrame();
    }

    private void callNativeBeginBuildingFrame() {
        // The method is looked up on each call, and a failure to invoke it is only printed, so
        // building goes on.
        Method method = getMethod("nativeBeginBuildingFrame");
        try {
            // Through varargs the pointer is boxed to a Long, which reflection unboxes for the
            // native long parameter.
            method.invoke(this, getNativePointer());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void callNativeUpdateLayer(Context context, Rect viewport, LayerTitleCache layerTitleCache, TabContentManager tabContentManager, ResourceManager resourceManager) {
        Method method = getMethod("nativeUpdateLayer");

        try {
            // Passes the list background color and the viewport origin and size, followed by the
            // caches and managers unchanged.
            method.invoke(
                    this,
                    getNativePointer(),
                    getTabListBackgroundColor(context),
                    viewport.left,
                    viewport.top,
                    viewport.width(),
                    viewport.height(),
                    layerTitleCache,
                    tabContentManager,
                    resourceManager
            );
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void callNativeFinishBuildingFrame() {
        Method method = getMethod("nativeFinishBuildingFrame");
        try {
            method.invoke(this, getNativePointer());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parameter names here are not relied on; each value is forwarded in exactly the position it
     * arrives in.
     */
    private void callNativePutTabLayer(long nativePtr,
                                       int id, int toolbarResourceId, int closeBtnResourceId,
                                       int shadowResourceId, int contourResourceId,
                                       int backLogoResourceId,
                                       int borderResourceId, int borderInnerShadowResourceId,
                                       boolean canUseLiveLayer, int toolbarHandleColor,
                                       int toolbarHandleIncorporatedColor, boolean isIncognito,
                                       boolean isPortrait,
                                       float x, float y, float width, float height,
                                       float contentWidth, float contentHeight,
                                       float contentOffsetY, float shadowCoefficient,
                                       float contentOffsetX, float contentOffsetY2,
                                       float contentClipWidth, float contentClipHeight,
                                       float pivotX, float pivotY, float rotationX,
                                       float rotationY, float alpha, float borderAlpha,
                                       float borderInnerShadowAlpha,
                                       float toolbarBackgroundAlpha, float shadowAlpha,
                                       float contentAlpha,
                                       float closeBtnWidth, float saturation,
                                       float borderScale, float brightness,
                                       boolean showToolbar, int defaultThemeColor,
                                       int defaultTextboxBackgroundColor, int selectedThemeColor,
                                       boolean anonymizeToolbar,
                                       int textBoxResourceId, int textBoxBackgroundColor,
                                       float textBoxAlpha,
                                       float toolbarAlpha, float toolbarYOffset,
                                       float sideBorderScale, boolean fadingClosingTabFrame,
                                       boolean insetBorderVertical) {
        // Like the other wrappers, invoke failures are printed and swallowed, so one failed tab
        // does not stop the others. An argument type mismatch, however, throws
        // IllegalArgumentException, which is not caught.
        Method method = getMethod("nativePutTabLayer");
        try {
            method.invoke(
                    this,
                    nativePtr,
                    id,
                    toolbarResourceId,
                    closeBtnResourceId,
                    shadowResourceId,
                    contourResourceId,
                    backLogoResourceId,
                    borderResourceId,
                    borderInnerShadowResourceId,
                    canUseLiveLayer,
                    toolbarHandleColor,
                    toolbarHandleIncorporatedColor,
                    isIncognito,
                    isPortrait,
                    x,
                    y,
                    width,
                    height,
                    contentWidth,
                    contentHeight,
                    contentOffsetY,
                    shadowCoefficient,
                    contentOffsetX,
                    contentOffsetY2,
                    contentClipWidth,
                    contentClipHeight,
                    pivotX,
                    pivotY,
                    rotationX,
                    rotationY,
                    alpha,
                    borderAlpha,
                    borderInnerShadowAlpha,
                    toolbarBackgroundAlpha,
                    shadowAlpha,
                    contentAlpha,
                    closeBtnWidth,
                    saturation,
                    borderScale,
                    brightness,
                    showToolbar,
                    defaultThemeColor,
                    defaultTextboxBackgroundColor,
                    selectedThemeColor,
                    anonymizeToolbar,
                    textBoxResourceId,
                    textBoxBackgroundColor,
                    textBoxAlpha,
                    toolbarAlpha,
                    toolbarYOffset,
                    sideBorderScale,
                    fadingClosingTabFrame,
                    insetBorderVertical
            );
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private long getNativePointer() {
        try {
            // The field is looked up on TabListSceneLayer itself, because the private field is not
            // visible through this subclass.
            Field field = TabListSceneLayer.class.getDeclaredField("mNativePtr");
            field.setAccessible(true);
            return field.getLong(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after a reflective failure, which is printed first and then becomes an
        // unchecked RuntimeException.
        throw new RuntimeException();
    }

    private Method getMethod(String name) {
        // Matches by name only and returns the first declared method with that name, so overloads
        // are not told apart.
        for (Method method : TabListSceneLayer.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method;
            }
        }
        // NoSuchMethodError is an Error, so the callers' catch clauses do not stop it and it
        // leaves pushLayers.
        throw new NoSuchMethodError();
    }
}
