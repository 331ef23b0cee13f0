// Stand-in for Chromium's ContextMenuParams (stubs/): what was long-pressed on a page.
package org.chromium.chrome.browser.contextmenu;

public class ContextMenuParams {
    public String mLinkUrl;
    public String mTitleText;
    public String mSrcUrl;
}
