// Stand-in for Chromium's InsetObserverView (stubs/): an invisible view under the content where
// window insets arrive; nothing in the app reads them.
package org.chromium.chrome.browser;

import android.content.Context;
import android.view.View;

public class InsetObserverView extends View {
    public static InsetObserverView create(Context context) {
        return new InsetObserverView(context);
    }

    protected InsetObserverView(Context context) {
        super(context);
        setVisibility(INVISIBLE);
    }
}
