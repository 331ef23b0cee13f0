// Stand-in for Chromium's SceneLayer (stubs/): a compositor layer; nothing is drawn.
package org.chromium.chrome.browser.compositor.scene_layer;

public class SceneLayer {
}
