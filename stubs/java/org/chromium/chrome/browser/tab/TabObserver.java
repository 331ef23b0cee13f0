package org.chromium.chrome.browser.tab;

import org.chromium.content_public.browser.WebContents;

// Stand-in for Chromium's TabObserver (stubs/): what happens to a tab.
public interface TabObserver {
    void onShown(Tab tab);

    void onHidden(Tab tab);

    /** The tab switched between a native page and web content, or to another native page. */
    void onContentChanged(Tab tab);

    void onUrlUpdated(Tab tab);

    void onPageLoadStarted(Tab tab, String url);

    void onPageLoadFinished(Tab tab);

    void onPageLoadFailed(Tab tab, int errorCode);

    void onCrash(Tab tab, boolean sadTabShown);

    void onDestroyed(Tab tab);

    void webContentsCreated(Tab tab, WebContents sourceWebContents, long openerRenderFrameId,
            String frameName, String targetUrl, WebContents newWebContents);
}
