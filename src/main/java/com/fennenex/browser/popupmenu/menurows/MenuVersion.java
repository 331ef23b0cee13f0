package com.fennenex.browser.popupmenu.menurows;

import android.view.View;

import com.fennenex.browser.utils.VersionUtils;

import org.chromium.chrome.browser.tab.Tab;

/**
 * The Version row's handler.
 */
public class MenuVersion implements MenuClick {

    Tab mTab;

    /**
     * Called when the menu row is clicked
     */
    @Override
    public void clicked(final View itemView) {
        // Not clickable
    }

    /**
     * Should the menu button be clickable
     */
    @Override
    public boolean isClickable() {
        // Never clickable, so clicked is left empty.
        return false;
    }

    /**
     * Called when the menu is shown, with the current tab
     */
    @Override
    public void onShown(Tab tab) {
        mTab = tab;
    }

    /**
     * get the new title for this menu button
     * note: should return null if you don't want it to change
     */
    @Override
    public String getRuntimeTitle() {
        // Replaces the static title with the version string each time the menu asks for it.
        return VersionUtils.getVersion();
    }
}
