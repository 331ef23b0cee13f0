// Stand-in for Chromium's ContextMenuPopulator (stubs/): builds a tab's context menu and handles its items.
package org.chromium.chrome.browser.contextmenu;

import android.content.Context;
import android.view.ContextMenu;

public interface ContextMenuPopulator {
    void buildContextMenu(ContextMenu menu, Context context, ContextMenuParams params);

    boolean onItemSelected(ContextMenuHelper helper, ContextMenuParams params, int itemId);
}
