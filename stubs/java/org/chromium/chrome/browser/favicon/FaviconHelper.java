// Stand-in for Chromium's FaviconHelper (stubs/): looks favicons up in Chromium's favicon store.
// Here that store is a map from page URL to the icon the page's renderer reported (see
// Tab.didReceiveFavicon); a lookup answers, on the main thread, that icon or none.
package org.chromium.chrome.browser.favicon;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.chromium.chrome.browser.profiles.Profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FaviconHelper {
    private static final Map<String, Bitmap> sFavicons = new ConcurrentHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;

    public FaviconHelper() {
    }

    /** Keeps a page's favicon, as Chromium's history does when a page's icon arrives. */
    public static void storeFavicon(String pageUrl, Bitmap icon) {
        if (pageUrl != null && icon != null) sFavicons.put(pageUrl, icon);
    }

    /** @return whether the request was issued; its answer comes later unless destroy() runs first. */
    public boolean getLocalFaviconImageForURL(Profile profile, final String pageUrl, int desiredSizePx,
            final FaviconImageCallback callback) {
        if (mDestroyed) return false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) callback.onFaviconAvailable(pageUrl == null ? null : sFavicons.get(pageUrl), "");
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
