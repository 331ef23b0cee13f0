/*
 * Checks the link context menu. Long-pressing a link shows a dialog whose items copy the address,
 * open it in a new foreground tab, or open it in an incognito tab. pick builds ContextMenuParams
 * holding only a link URL, shows the menu through the tab's context menu helper, finds the first
 * ListView in the latest dialog and clicks any item whose title matches. The three picks run in
 * order against one selector, so each count includes the tabs opened by earlier picks.
 */
package com.fennenex.browser.tab.delegates;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.fennenex.browser.Host.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NtentContextMenuPopulatorTest {

    /** Long-presses a link on the page and picks the menu's item with that title. */
    private static void pick(BrowserActivity activity, Tab tab, String link, String title) throws Exception {
        // Only the link URL is set; no image or selected text is given.
        ContextMenuParams params = new ContextMenuParams();
        params.mLinkUrl = link;
        tab.getContextMenuHelper().showContextMenu(tab.getView(), params);
        Host.settle(activity);
        // The list is found by walking the dialog's decor view, so no id for it is needed.
        ListView items = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Only children that are laid out are searched, so the title must be among the visible
        // items.
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = items.getChildAt(i).findViewById(android.R.id.title);
            // Items without a title view are skipped; a match is clicked with its position and id,
            // as a tap on it would be.
            if (item != null && title.equals(item.getText().toString())) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
            }
        }
        Host.settle(activity);
    }

    private static ListView list(View view) {
        // Depth-first search that returns the first ListView found, or null if the tree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void linkMenuCopiesAndOpensInNewTabs() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        TabModelSelector selector = activity.getTabModelSelector();
        type(activity, "example.com");
        String link = "http://example.com/next";

        pick(activity, selector.getCurrentTab(), link, "Copy link address");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied address is the first item of the primary clip.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        pick(activity, selector.getCurrentTab(), link, "Open in new tab");
        // 2 counts the typed page's tab plus the new one.
        assertEquals(2, selector.getModel(false).getCount());
        assertEquals(link, selector.getCurrentTab().getUrl());
        // The new tab is current and is marked as opened in the foreground from a long press.
        assertEquals(TabModel.TabLaunchType.FROM_LONGPRESS_FOREGROUND, selector.getCurrentTab().getLaunchType());

        // Picked from the new tab, which is now the current one.
        pick(activity, selector.getCurrentTab(), link, "Open in incognito tab");
        // One incognito tab, holding the picked link.
        assertEquals(1, selector.getModel(true).getCount());
        assertEquals(link, selector.getModel(true).getTabAt(0).getUrl());
    }
}
