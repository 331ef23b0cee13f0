package com.fennenex.browser.tab.nativepage;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Pair;

import com.fennenex.browser.ui.view.HomePageIcon;
import com.fennenex.browser.utils.BitmapUtils;
import com.fennenex.browser.utils.DisplayUtil;
import com.fennenex.browser.utils.QuickstartUtils;
import com.fennenex.browser.utils.URLUtils;

import org.chromium.chrome.browser.favicon.FaviconHelper;

/**
 * Fallback when no usable large icon exists: applies the locally stored favicon to one grid item.
 */
public class SuggestionsNativePage$FaviconImageCallback implements FaviconHelper.FaviconImageCallback {
    final SuggestionsNativePage nativePage;
    private String url;
    private HomePageIcon item;

    public SuggestionsNativePage$FaviconImageCallback(SuggestionsNativePage nativePage, String url, HomePageIcon item) {
        this.nativePage = nativePage;
        this.url = url;
        this.item = item;
    }

    @Override
    public void onFaviconAvailable(Bitmap favicon, String iconUrl) {
        // Cached under the host with its scheme kept, not the full URL.
        String baseUrl = URLUtils.getHostNameKeepHttp(url);

        // Transparent or tiny icons are treated as missing
        if (favicon != null) {
            if (DisplayUtil.bitmapIsTransparent(favicon)) {
                favicon = null;
            }
            else if (favicon.getWidth() < 40 && favicon.getHeight() < 40) {
                favicon = null;
            }
        }

        if (favicon != null) {
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(nativePage.getContext().getResources(), favicon);
            roundedDrawable.setCornerRadius(Math.round(QuickstartUtils.ICON_CORNER_RADIUS_DP * nativePage.getContext().getResources().getDisplayMetrics().density));
            roundedDrawable.setAntiAlias(true);
            roundedDrawable.setFilterBitmap(true);
            // -1 is stored as the fallback colour because the favicon path provides none.
            BitmapUtils.getBitmapCache().put(baseUrl, new Pair<>(favicon, -1));
            item.setup(roundedDrawable);
        }
        else {
            // Still called with null so the item can show its no-icon state.
            item.setup(null);
        }
    }
}
