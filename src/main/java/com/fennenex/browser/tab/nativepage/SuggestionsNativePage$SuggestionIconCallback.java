package com.fennenex.browser.tab.nativepage;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Pair;

import com.fennenex.browser.search.history.MostVisited;
import com.fennenex.browser.ui.view.HomePageIcon;
import com.fennenex.browser.utils.BitmapUtils;
import com.fennenex.browser.utils.DisplayUtil;
import com.fennenex.browser.utils.QuickstartUtils;

import org.chromium.chrome.browser.favicon.LargeIconBridge;

/**
 * Handles a large-icon result for one quick-nav item and falls back to the local favicon when the
 * result is unusable.
 */
class SuggestionsNativePage$SuggestionIconCallback implements LargeIconBridge.LargeIconCallback {
    final SuggestionsNativePage nativePage;
    private MostVisited nav;
    private HomePageIcon view;

    public SuggestionsNativePage$SuggestionIconCallback(SuggestionsNativePage nativePage, MostVisited nav, HomePageIcon view) {
        this.nativePage = nativePage;
        this.nav = nav;
        this.view = view;
    }

    @Override
    public void onLargeIconAvailable(Bitmap icon, int fallbackColor) {
        // Transparent or tiny icons are treated as missing
        if (icon != null) {
            if (DisplayUtil.bitmapIsTransparent(icon)) {
                icon = null;
            }
            else if (icon.getWidth() < 40 && icon.getHeight() < 40) {
                icon = null;
            }
        }

        if (icon != null) {
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(nativePage.getContext().getResources(), icon);
            roundedDrawable.setCornerRadius(Math.round(QuickstartUtils.ICON_CORNER_RADIUS_DP * nativePage.getContext().getResources().getDisplayMetrics().density));
            roundedDrawable.setAntiAlias(true);
            roundedDrawable.setFilterBitmap(true);
            // Cached with its fallback colour under the same key used for lookup, so later
            // requests for this URL skip the bridge.
            BitmapUtils.getBitmapCache().put(nav.getUrlNoParams(), new Pair<>(icon, fallbackColor));
            view.setup(roundedDrawable);
        }
        else {
            // No usable large icon, fall back to the locally stored favicon
            nativePage.largeIconManager.getLargeIcon(nav.getUrlNoParams(), nativePage.getIconDimension(),
                    new SuggestionsNativePage$FaviconImageCallback(nativePage, nav.getUrlNoParams(), view));
        }
    }
}
