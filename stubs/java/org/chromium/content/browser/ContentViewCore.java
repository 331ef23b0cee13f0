package org.chromium.content.browser;

import android.util.Pair;

import org.chromium.content_public.browser.GestureStateListener;
import org.chromium.content_public.browser.WebContents;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Chromium's ContentViewCore (stubs/): holds the tab's WebContents, its Java objects
// exposed to scripts and its top-controls settings. There is no native side or renderer: the
// handle mNativeContentViewCore only says the core is live, and nothing reaches the client or
// gesture listeners.
public class ContentViewCore {
    public WebContents mWebContents;
    public Map<String, Pair<Object, Class>> mJavaScriptInterfaces = new HashMap<>();
    public long mNativeContentViewCore = 1;

    private int mTopControlsHeightPix;
    private boolean mTopControlsShrinkBlinkSize;
    private ContentViewClient mContentViewClient;

    public ContentViewCore(WebContents webContents) {
        mWebContents = webContents;
    }

    public Map<String, Pair<Object, Class>> getJavascriptInterfaces() {
        return mJavaScriptInterfaces;
    }

    /** The native side that would receive these; there is none (see mNativeContentViewCore). */
    public void nativeAddJavascriptInterface(long nativeContentViewCore, Object object, String name, Class requiredAnnotation) {}

    public void nativeRemoveJavascriptInterface(long nativeContentViewCore, String name) {}

    public void setTopControlsHeight(int topControlsHeightPix, boolean topControlsShrinkBlinkSize) {
        mTopControlsHeightPix = topControlsHeightPix;
        mTopControlsShrinkBlinkSize = topControlsShrinkBlinkSize;
    }

    public int getTopControlsHeightPix() {
        return mTopControlsHeightPix;
    }

    public boolean doTopControlsShrinkBlinkSize() {
        return mTopControlsShrinkBlinkSize;
    }

    public void setContentViewClient(ContentViewClient client) {
        mContentViewClient = client;
    }

    /** What the engine asks for the page's embedder when a video goes fullscreen. */
    public ContentViewClient getContentViewClient() {
        return mContentViewClient;
    }

    public void addGestureStateListener(GestureStateListener listener) {}
}
