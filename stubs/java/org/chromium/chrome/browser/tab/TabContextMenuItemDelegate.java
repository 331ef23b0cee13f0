package org.chromium.chrome.browser.tab;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import org.chromium.chrome.browser.contextmenu.ContextMenuItemDelegate;
import org.chromium.content_public.common.Referrer;

// Stand-in for Chromium's TabContextMenuItemDelegate (stubs/): carries out the context menu's
// actions for one tab. Opening tabs is the embedder's part; copying goes to the clipboard and
// downloads to the system DownloadManager.
public abstract class TabContextMenuItemDelegate implements ContextMenuItemDelegate {
    private final Tab mTab;

    public TabContextMenuItemDelegate(Tab tab) {
        mTab = tab;
    }

    public boolean isIncognito() {
        return mTab.isIncognito();
    }

    public abstract void onOpenInNewTab(String url, Referrer referrer);

    public abstract void onOpenInNewIncognitoTab(String url);

    public abstract void onOpenImageInNewTab(String url, Referrer referrer);

    public void onSaveToClipboard(String text, int clipboardType) {
        ClipboardManager clipboard = (ClipboardManager) mTab.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /** Hands an http(s) URL to the DownloadManager; false when it can't take the URL. */
    public boolean startDownload(String url, boolean isLink) {
        Uri uri = Uri.parse(url);
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) return false;
        DownloadManager downloadManager = (DownloadManager) mTab.getApplicationContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(new DownloadManager.Request(uri).setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        return true;
    }
}
