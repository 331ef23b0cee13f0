// Stand-in for Chromium's ChromeContextMenuPopulator (stubs/): the link and image items of a tab's
// context menu, each handed to the ContextMenuItemDelegate.
package org.chromium.chrome.browser.contextmenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

import org.chromium.chrome.R;

public class ChromeContextMenuPopulator implements ContextMenuPopulator {
    private final ContextMenuItemDelegate mDelegate;

    /**
     * Ignores the mode, which Chromium's populator uses to choose the items for normal, custom and
     * fullscreen tabs.
     */
    public ChromeContextMenuPopulator(ContextMenuItemDelegate delegate, int mode) {
        mDelegate = delegate;
    }

    /** Search-by-image and share-image are always added, and shown only for an image. */
    @Override
    public void buildContextMenu(ContextMenu menu, Context context, ContextMenuParams params) {
        boolean isImage = !TextUtils.isEmpty(params.mSrcUrl);
        if (!TextUtils.isEmpty(params.mLinkUrl)) {
            add(menu, R.id.contextmenu_open_in_new_tab, R.string.contextmenu_open_in_new_tab);
            if (!mDelegate.isIncognito()) {
                add(menu, R.id.contextmenu_open_in_incognito_tab,
                        R.string.contextmenu_open_in_incognito_tab);
            }
            add(menu, R.id.contextmenu_copy_link_address, R.string.contextmenu_copy_link_address);
        }
        if (isImage) {
            add(menu, R.id.contextmenu_save_image, R.string.contextmenu_save_image);
            add(menu, R.id.contextmenu_open_image_in_new_tab,
                    R.string.contextmenu_open_image_in_new_tab);
            add(menu, R.id.contextmenu_copy_image_url, R.string.contextmenu_copy_image_url);
        }
        add(menu, R.id.contextmenu_search_by_image, R.string.contextmenu_search_by_image)
                .setVisible(isImage);
        add(menu, R.id.contextmenu_share_image, R.string.contextmenu_share_image)
                .setVisible(isImage);
    }

    private static MenuItem add(ContextMenu menu, int id, int title) {
        return menu.add(Menu.NONE, id, Menu.NONE, title);
    }

    /** Search-by-image and share-image need the page's image data, which there is none of here. */
    @Override
    public boolean onItemSelected(ContextMenuHelper helper, ContextMenuParams params, int itemId) {
        if (itemId == R.id.contextmenu_open_in_new_tab) {
            mDelegate.onOpenInNewTab(params.mLinkUrl, null);
        } else if (itemId == R.id.contextmenu_open_in_incognito_tab) {
            mDelegate.onOpenInNewIncognitoTab(params.mLinkUrl);
        } else if (itemId == R.id.contextmenu_copy_link_address) {
            mDelegate.onSaveToClipboard(params.mLinkUrl,
                    ContextMenuItemDelegate.CLIPBOARD_TYPE_LINK_URL);
        } else if (itemId == R.id.contextmenu_save_image) {
            return mDelegate.startDownload(params.mSrcUrl, false);
        } else if (itemId == R.id.contextmenu_open_image_in_new_tab) {
            mDelegate.onOpenImageInNewTab(params.mSrcUrl, null);
        } else if (itemId == R.id.contextmenu_copy_image_url) {
            mDelegate.onSaveToClipboard(params.mSrcUrl,
                    ContextMenuItemDelegate.CLIPBOARD_TYPE_IMAGE_URL);
        } else {
            return false;
        }
        return true;
    }
}
