/*
 * Subclasses override only the TabObserver callbacks they need, and every other callback stays a
 * no-op.
 */
package org.chromium.chrome.browser.tab;

import org.chromium.content_public.browser.WebContents;

// Stand-in for Chromium's EmptyTabObserver (stubs/): a TabObserver that ignores everything.
public class EmptyTabObserver implements TabObserver {
    @Override
    public void onShown(Tab tab) {}

    @Override
    public void onHidden(Tab tab) {}

    @Override
    public void onContentChanged(Tab tab) {}

    @Override
    public void onUrlUpdated(Tab tab) {}

    @Override
    public void onPageLoadStarted(Tab tab, String url) {}

    @Override
    public void onPageLoadFinished(Tab tab) {}

    @Override
    public void onPageLoadFailed(Tab tab, int errorCode) {}

    @Override
    public void onCrash(Tab tab, boolean sadTabShown) {}

    @Override
    public void onDestroyed(Tab tab) {}

    @Override
    public void webContentsCreated(Tab tab, WebContents sourceWebContents, long openerRenderFrameId,
            String frameName, String targetUrl, WebContents newWebContents) {}
}
