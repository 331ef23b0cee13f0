package com.fennenex.browser.popupmenu.menurows;

import android.view.View;

import org.chromium.chrome.browser.tab.Tab;

/**
 * Click handler for a row of the popup menu.
 */
public interface MenuClick {

    /**
     * Called when the menu row is clicked
     */
    public void clicked(final View itemView);

    /**
     * Should the menu button be clickable
     */
    public boolean isClickable();

    /**
     * Called when the menu is shown, with the current tab
     */
    public void onShown(Tab tab);

    /**
     * get the new title for this menu button
     * note: should return null if you don't want it to change
     */
    public String getRuntimeTitle();
}
