package com.fennenex.browser.ui.view;

import android.view.View;

import com.fennenex.browser.popupmenu.PopupBaseImpl;

/**
 * A tap on a menu row runs the row's action; the row then closes the holder's menu.
 */
class PopupMenuEntryClickListener implements View.OnClickListener {

    private final PopupBaseImpl click;

    PopupMenuEntryClickListener(PopupMenuHolder holder, PopupBaseImpl click) {
        this.click = click;
    }

    @Override
    public void onClick(View v) {
        click.clicked(v);
    }
}
