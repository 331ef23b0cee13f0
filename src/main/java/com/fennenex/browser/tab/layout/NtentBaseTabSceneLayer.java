/*
 * Concrete tab switcher scene layer that maps each hook to fixed drawable, id and color resources.
 * Incognito tabs get different close button, border and border color resources.
 */
package com.fennenex.browser.tab.layout;

import android.content.res.Resources;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.compositor.layouts.components.LayoutTab;
import org.chromium.chrome.browser.util.ColorUtils;
import org.chromium.chrome.browser.util.FeatureUtilities;

public class NtentBaseTabSceneLayer extends AbstractTabSceneLayer {

    @Override
    protected int getToolbarResourceId() {
        // Returns an id resource rather than a drawable; it is passed unchanged as the toolbar
        // resource.
        return com.fennenex.browser.R.id.ntentOmnibar;
    }

    @Override
    protected int getCloseButtonResourceId(boolean isIncognito) {
        return isIncognito ? R.drawable.btn_tab_close_white_normal : R.drawable.btn_tab_close_normal;
    }

    @Override
    protected int getShadowResourceId() {
        return R.drawable.tabswitcher_border_frame_shadow;
    }

    @Override
    protected int getContourResourceId() {
        return R.drawable.tabswitcher_border_frame_decoration;
    }

    @Override
    protected int getBackLogoResourceId() {
        return com.fennenex.browser.R.drawable.ntent_icon_ntent;
    }

    @Override
    protected int getBorderResourceId(boolean isIncognito) {
        return isIncognito ? com.fennenex.browser.R.drawable.ntent_tabswitcher_border_frame_incognito : R.drawable.tabswitcher_border_frame;
    }

    @Override
    protected int getBorderColorResourceId(boolean isIncognito) {

        // Incognito tabs use the incognito omnibar color; all other tabs use white.
        return isIncognito ? com.fennenex.browser.R.color.ntent_fragment_omnibar_incognito_color : com.fennenex.browser.R.color.white;
    }

    @Override
    protected int getBackgroundColorResourceId() {
        return com.fennenex.browser.R.color.white;
    }

    @Override
    protected int getBorderInnerShadowResourceId() {
        return R.drawable.tabswitcher_border_frame_inner_shadow;
    }

    @Override
    protected int getCloseButtonColor(LayoutTab tab, Resources resources) {
        // Computes the same value as the strip color in pushLayers. The theme primary color, or
        // the incognito primary color, is converted to a themed asset color; when theme colors are
        // enabled, the tab's toolbar color is used instead.
        final int toolbarStripBodyColor = tab.mIsIncognito
                ? ApiCompatibilityUtils.getColor(resources, R.color.incognito_primary_color)
                : ApiCompatibilityUtils.getColor(resources, R.color.default_primary_color);
        int tabStripColor = ColorUtils.getThemedAssetColor(toolbarStripBodyColor, tab.mIsIncognito);

        if (FeatureUtilities.areTabSwitcherThemeColorsEnabled()) {
            tabStripColor = ColorUtils.getThemedAssetColor(tab.mToolbarBackgroundColor, tab.mIsIncognito);
        }

        return tabStripColor;
    }
}
