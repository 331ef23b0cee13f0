// Stand-in for Chromium's ContextMenuItemDelegate (stubs/): the actions a context menu item starts.
package org.chromium.chrome.browser.contextmenu;

import org.chromium.content_public.common.Referrer;

public interface ContextMenuItemDelegate {
    /** Clipboard types of onSaveToClipboard. */
    int CLIPBOARD_TYPE_LINK_URL = 0;
    int CLIPBOARD_TYPE_IMAGE_URL = 2;

    boolean isIncognito();

    void onOpenInNewTab(String url, Referrer referrer);

    void onOpenInNewIncognitoTab(String url);

    void onOpenImageInNewTab(String url, Referrer referrer);

    void onSaveToClipboard(String text, int clipboardType);

    boolean startDownload(String url, boolean isLink);
}
