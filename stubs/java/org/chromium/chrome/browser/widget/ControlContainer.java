// Stand-in for Chromium's ControlContainer (stubs/): the view holding the browser controls.
package org.chromium.chrome.browser.widget;

import android.view.View;

public interface ControlContainer {
    View getView();
}
