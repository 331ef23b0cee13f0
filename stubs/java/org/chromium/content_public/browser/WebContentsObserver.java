/*
 * Every event method is empty, so subclasses override only the events they need.
 */
package org.chromium.content_public.browser;

// Stand-in for Chromium's WebContentsObserver (stubs/): the navigation events of a WebContents.
public abstract class WebContentsObserver {
    public void didAttachInterstitialPage() {}

    public void didStartNavigationToPendingEntry(String url) {}

    public void didStartProvisionalLoadForFrame(long frameId, long parentFrameId, boolean isMainFrame,
            String validatedUrl, boolean isErrorPage, boolean isIframeSrcdoc) {}

    public void didCommitProvisionalLoadForFrame(long frameId, boolean isMainFrame, String url,
            int transitionType) {}

    public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode,
            String description, String failingUrl, boolean wasIgnoredByHandler) {}

    public void documentLoadedInFrame(long frameId, boolean isMainFrame) {}

    public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {}
}
