package org.chromium.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

// Stand-in for Chromium's WindowAndroid (stubs/): the window a tab lives in, reached through the
// context it was made with.
public class WindowAndroid {
    private final WeakReference<Context> mContextRef;

    public WindowAndroid(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    /** The activity a context belongs to, unwrapping ContextWrappers; null when there is none. */
    public static Activity activityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public WeakReference<Activity> getActivity() {
        return new WeakReference<>(activityFromContext(mContextRef.get()));
    }

    public WeakReference<Context> getContext() {
        return mContextRef;
    }
}
