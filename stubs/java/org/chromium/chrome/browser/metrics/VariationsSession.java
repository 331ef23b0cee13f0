// Stand-in for Chromium's VariationsSession (stubs/): field-trial seeds; none are fetched here.
package org.chromium.chrome.browser.metrics;

import android.content.Context;

public class VariationsSession {
    public void start(Context context) {
    }
}
