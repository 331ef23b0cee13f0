// Stand-in for Chromium's ContentOffsetProvider (stubs/): the view thumbnails are offset against.
package org.chromium.chrome.browser.compositor.layouts.content;

public interface ContentOffsetProvider {
}
