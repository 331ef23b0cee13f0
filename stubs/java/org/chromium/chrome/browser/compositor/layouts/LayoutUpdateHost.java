// Stand-in for Chromium's LayoutUpdateHost (stubs/): what a layout calls back when it hides or shows.
package org.chromium.chrome.browser.compositor.layouts;

public interface LayoutUpdateHost {
    void startHiding(int nextTabId, boolean animate);

    void doneHiding();

    void doneShowing();
}
