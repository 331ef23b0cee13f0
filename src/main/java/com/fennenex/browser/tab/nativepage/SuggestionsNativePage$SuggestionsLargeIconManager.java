package com.fennenex.browser.tab.nativepage;

import android.graphics.Bitmap;
import android.util.Pair;

import com.fennenex.browser.tab.nativepage.home.LargeIconManagerCallback;
import com.fennenex.browser.utils.BitmapUtils;

import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.favicon.LargeIconBridge;
import org.chromium.chrome.browser.profiles.Profile;

/**
 * Serves icon requests from the shared bitmap cache before asking the native bridges, and routes
 * each callback type to its matching source.
 */
class SuggestionsNativePage$SuggestionsLargeIconManager implements LargeIconManagerCallback {
    final SuggestionsNativePage nativePage;

    SuggestionsNativePage$SuggestionsLargeIconManager(SuggestionsNativePage nativePage) {
        this.nativePage = nativePage;
    }

    @Override
    public void getLargeIcon(String url, int desiredSizePx, LargeIconBridge.LargeIconCallback callback) {
        Pair inCache = (Pair) BitmapUtils.getBitmapCache().get(url);
        // An entry with a null bitmap counts as a miss. A hit invokes the callback immediately, on
        // the caller's thread.
        if (inCache != null && inCache.first != null) {
            callback.onLargeIconAvailable((Bitmap) inCache.first, (Integer) inCache.second);
        }
        else if (nativePage.largeIconBridge != null) {
            nativePage.largeIconBridge.getLargeIconForUrl(url, 0, callback);
        }
    }

    @Override
    public void getLargeIcon(String url, int desiredSizePx, FaviconHelper.FaviconImageCallback callback) {
        // Both checks are needed: mDestroyed is set before faviconHelper is cleared in destroy.
        if (!nativePage.mDestroyed && nativePage.faviconHelper != null) {
            nativePage.faviconHelper.getLocalFaviconImageForURL(Profile.getLastUsedProfile(), url, 0, callback);
        }
    }
}
