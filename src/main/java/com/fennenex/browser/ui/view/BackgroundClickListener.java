package com.fennenex.browser.ui.view;

import android.view.View;

/**
 * A tap on the dimmed background outside the open menu closes it.
 */
class BackgroundClickListener implements View.OnClickListener {

    private final PopupMenuHolder holder;

    BackgroundClickListener(PopupMenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.togglePopupMenu();
    }
}
