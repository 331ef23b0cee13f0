package com.fennenex.browser.ui.view;

import android.view.View;

/**
 * The overflow button's copy on top of the open menu: a tap closes the menu.
 */
class OverflowClickListener implements View.OnClickListener {

    private final PopupMenuHolder holder;

    OverflowClickListener(PopupMenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.togglePopupMenu();
    }
}
