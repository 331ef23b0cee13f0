// Stand-in for Chromium's FaviconHelper (stubs/): looks favicons up in Chromium's history store.
// There is no such store here, so every lookup answers, on the main thread, that no icon is known.
package org.chromium.chrome.browser.favicon;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.chromium.chrome.browser.profiles.Profile;

public class FaviconHelper {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;

    public FaviconHelper() {
    }

    /** @return whether the request was issued; its answer comes later unless destroy() runs first. */
    public boolean getLocalFaviconImageForURL(Profile profile, String pageUrl, int desiredSizePx,
            final FaviconImageCallback callback) {
        if (mDestroyed) return false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) callback.onFaviconAvailable(null, "");
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }

    public interface FaviconImageCallback {
        void onFaviconAvailable(Bitmap image, String iconUrl);
    }
}
