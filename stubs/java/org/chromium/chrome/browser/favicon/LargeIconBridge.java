// Stand-in for Chromium's LargeIconBridge (stubs/): looks large icons up in Chromium's icon store.
// There is no such store here, so every lookup answers, on the main thread, with no icon and a
// grey fallback colour.
package org.chromium.chrome.browser.favicon;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.chromium.chrome.browser.profiles.Profile;

public class LargeIconBridge {
    private static final int FALLBACK_COLOR = Color.rgb(0x78, 0x78, 0x78);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;

    public LargeIconBridge(Profile profile) {
    }

    /** @return whether the request was issued; its answer comes later unless destroy() runs first. */
    public boolean getLargeIconForUrl(String pageUrl, int desiredSizePx,
            final LargeIconCallback callback) {
        if (mDestroyed) return false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) callback.onLargeIconAvailable(null, FALLBACK_COLOR);
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }

    public interface LargeIconCallback {
        void onLargeIconAvailable(Bitmap icon, int fallbackColor);
    }
}
