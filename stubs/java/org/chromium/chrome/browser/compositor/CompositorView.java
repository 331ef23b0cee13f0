// Stand-in for Chromium's CompositorView (stubs/): the surface the compositor would draw on; here an empty view.
package org.chromium.chrome.browser.compositor;

import android.content.Context;
import android.view.View;

import org.chromium.chrome.browser.compositor.layouts.content.ContentOffsetProvider;

public class CompositorView extends View implements ContentOffsetProvider {
    public CompositorView(Context context) {
        super(context);
    }

    /** No surface flags are kept without a renderer. */
    public void resetFlags() {
    }
}
