/*
 * Holds one menu row in final fields set by PopupManager. The given MenuClick is wrapped in a
 * PopupBaseImpl once, at construction, and the title string is read from the Context on each
 * getTitle call.
 */
package com.fennenex.browser.popupmenu;

import android.content.Context;

import com.fennenex.browser.popupmenu.menurows.MenuClick;

/**
 * One row of the overflow menu: its name, icon (-1 for none), title and click handler.
 */
public class PopupMenuEntry {

    private final Context context;
    private final String name;
    private final int iconRes;
    private final int titleRes;
    private final PopupBaseImpl click;

    /**
     * Package-private, so rows can only be built from inside this package.
     */
    PopupMenuEntry(Context context, String name, int iconRes, int titleRes, MenuClick click) {
        this.context = context;
        this.name = name;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.click = new PopupBaseImpl(click);
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public CharSequence getTitle() {
        return context.getString(titleRes);
    }

    /**
     * Returns the PopupBaseImpl wrapper, not the MenuClick that was passed in.
     */
    public MenuClick getPopupBaseClick() {
        return click;
    }
}
