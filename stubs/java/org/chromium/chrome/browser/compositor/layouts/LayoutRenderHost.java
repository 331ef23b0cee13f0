// Stand-in for Chromium's LayoutRenderHost (stubs/): nothing is rendered, so it asks for nothing.
package org.chromium.chrome.browser.compositor.layouts;

public interface LayoutRenderHost {
}
