// Stand-in for Chromium's ContextMenuHelper (stubs/): a page's context menu, shown on the page's
// view and built and handled by the tab's populator. The renderer asks for it when a link or image
// is long-pressed; there is no renderer here, so only a caller acting for it does.
package org.chromium.chrome.browser.contextmenu;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

public class ContextMenuHelper implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
    private final ContextMenuPopulator mPopulator;
    private ContextMenuParams mParams;

    public ContextMenuHelper(ContextMenuPopulator populator) {
        mPopulator = populator;
    }

    /** What was long-pressed on the page (params), shown on the page's view. */
    public void showContextMenu(View view, ContextMenuParams params) {
        mParams = params;
        view.setOnCreateContextMenuListener(this);
        view.showContextMenu();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        mPopulator.buildContextMenu(menu, view.getContext(), mParams);
        for (int i = 0; i < menu.size(); i++) menu.getItem(i).setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return mPopulator.onItemSelected(this, mParams, item.getItemId());
    }
}
