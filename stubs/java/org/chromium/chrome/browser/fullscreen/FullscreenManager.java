// Stand-in for Chromium's FullscreenManager (stubs/): what a tab tells about video overlay and control positions.
package org.chromium.chrome.browser.fullscreen;

public abstract class FullscreenManager {
    public static final int INVALID_TOKEN = -1;

    public abstract void setOverlayVideoMode(boolean enabled);

    public abstract boolean isOverlayVideoMode();

    public abstract void setPositionsForTab(float controlsOffset, float contentOffset);

    public abstract void setPositionsForTabToNonFullscreen();
}
