// Stand-in for Chromium's LayoutManagerHost (stubs/): the view that hosts the layout manager.
package org.chromium.chrome.browser.compositor.layouts;

import android.content.Context;

public interface LayoutManagerHost {
    Context getContext();
}
