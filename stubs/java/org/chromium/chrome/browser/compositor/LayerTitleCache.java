// Stand-in for Chromium's LayerTitleCache (stubs/): tab title textures; none are made without a renderer.
package org.chromium.chrome.browser.compositor;

public class LayerTitleCache {
}
