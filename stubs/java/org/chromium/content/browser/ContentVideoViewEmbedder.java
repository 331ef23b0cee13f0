// Stand-in for Chromium's ContentVideoViewEmbedder (stubs/): where a page's fullscreen video view goes.
package org.chromium.content.browser;

import android.view.View;

public interface ContentVideoViewEmbedder {
    void enterFullscreenVideo(View view, boolean isVideoLoaded);

    void fullscreenVideoLoaded();

    void exitFullscreenVideo();

    void setSystemUiVisibility(boolean enter);
}
