// Stand-in for Chromium's ContextMenuHelper (stubs/): the page's side of a context menu; no page asks for one without a renderer.
package org.chromium.chrome.browser.contextmenu;

public class ContextMenuHelper {
}
