package com.fennenex.browser.popupmenu;

import android.view.View;
import android.widget.TextView;

import com.fennenex.browser.popupmenu.menurows.MenuClick;
import com.fennenex.browser.ui.view.PopupMenuHolder;

import org.chromium.chrome.browser.tab.Tab;

/**
 * Binds one row's MenuClick to the row view the menu builds for it and to the menu holding it.
 */
public class PopupBaseImpl implements MenuClick {

    private final MenuClick click;
    private PopupMenuHolder holder;

    public PopupBaseImpl(MenuClick click) {
        this.click = click;
    }

    public void setPopupMenuHolder(PopupMenuHolder holder) {
        this.holder = holder;
    }

    /**
     * Called when the menu builds the row, after onShown: a row with a title of the moment shows
     * that one.
     */
    public void setView(TextView view) {
        String title = getRuntimeTitle();
        if (title != null) {
            view.setText(title);
        }
    }

    /**
     * Runs the row's action and closes the menu, unless the action already closed it (feedback
     * on a native page does, before its screenshot): a toggle would open it again.
     */
    @Override
    public void clicked(View itemView) {
        click.clicked(itemView);
        if (holder.getParent() != null) {
            holder.togglePopupMenu();
        }
    }

    @Override
    public boolean isClickable() {
        return click.isClickable();
    }

    @Override
    public void onShown(Tab tab) {
        click.onShown(tab);
    }

    @Override
    public String getRuntimeTitle() {
        return click.getRuntimeTitle();
    }
}
