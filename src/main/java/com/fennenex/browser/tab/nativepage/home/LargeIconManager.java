package com.fennenex.browser.tab.nativepage.home;

import android.graphics.Bitmap;
import android.util.Pair;

import com.fennenex.browser.utils.BitmapUtils;

import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.favicon.LargeIconBridge;
import org.chromium.chrome.browser.profiles.Profile;

/**
 * Icons for the home page's tiles: a large icon from the shared cache, else from the page's
 * bridge; the stored favicon through the page's favicon helper while the page lives.
 */
public class LargeIconManager implements LargeIconManagerCallback {

    private final HomeNativePage page;

    public LargeIconManager(HomeNativePage page) {
        this.page = page;
    }

    @Override
    public void getLargeIcon(String url, int size, LargeIconBridge.LargeIconCallback callback) {
        Pair inCache = (Pair) BitmapUtils.getBitmapCache().get(url);
        if (inCache != null && inCache.first != null) {
            callback.onLargeIconAvailable((Bitmap) inCache.first, (Integer) inCache.second);
        } else if (page.largeIconBridge != null) {
            page.largeIconBridge.getLargeIconForUrl(url, 0, callback);
        }
    }

    @Override
    public void getLargeIcon(String url, int size, FaviconHelper.FaviconImageCallback callback) {
        if (!page.mDestroyed && page.faviconHelper != null) {
            page.faviconHelper.getLocalFaviconImageForURL(Profile.getLastUsedProfile(), url, 0, callback);
        }
    }
}
