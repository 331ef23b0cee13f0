package org.chromium.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

// Stand-in for Chromium's ActivityWindowAndroid (stubs/): the window of one activity. No intents,
// permission requests or transition animations are ever started through it, so it has nothing to
// save, restore, answer or release.
public class ActivityWindowAndroid extends WindowAndroid {
    public ActivityWindowAndroid(Activity activity) {
        super(activity);
    }

    public void restoreInstanceState(Bundle savedInstanceState) {}

    /** false: no permission request made through this window is waiting for the result. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    public void setAnimationPlaceholderView(View view) {}

    public void destroy() {}
}
