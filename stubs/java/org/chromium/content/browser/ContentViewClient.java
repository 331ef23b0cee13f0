package org.chromium.content.browser;

// Stand-in for Chromium's ContentViewClient (stubs/): the embedder's hooks for one ContentViewCore.
public class ContentViewClient {
    /** null: no fullscreen video embedder. */
    public ContentVideoViewEmbedder getContentVideoViewEmbedder() {
        return null;
    }

    public void onTopControlsChanged(float topControlsOffsetY, float topContentOffsetY) {}
}
