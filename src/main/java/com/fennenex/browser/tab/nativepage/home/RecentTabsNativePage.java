/*
 * Extends the most-visited home page with a grid holder for recent tab thumbnails. setUpContent
 * reads the navigation entries before the last committed one and clears the grid. setUpRecents
 * puts one tab's thumbnail in an ImageView in a new row and registers a TabThumbnailStore listener
 * that redraws it when that tab's thumbnail is added or updated. bitmapToDrawable scales a bitmap
 * to a square and draws a black border over it. The page's own ThumbnailStoreListener methods are
 * empty.
 */
package com.fennenex.browser.tab.nativepage.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennenex.browser.R;
import com.fennenex.browser.tab.TabThumbnailStore;
import com.fennenex.browser.tab.nativepage.NativeTabState;

import java.util.Map;

import org.chromium.chrome.browser.tab.Tab;

public class RecentTabsNativePage extends MostVisitedNativePage implements TabThumbnailStore.ThumbnailStoreListener {

    private ViewGroup recentTabsHolder;

    public RecentTabsNativePage(Context context, Tab tab, Map<String, Object> data, NativeTabState state) {
        super(context, tab, data, state);
    }

    @Override
    public void onInflate() {
        super.onInflate();
        // The layout view must be a GridLayout, or this cast throws ClassCastException.
        recentTabsHolder = (GridLayout) getView().findViewById(R.id.recentTabsHolder);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public void setUpContent() {

        Tab currentTab = getCurrentTab();
        // One before the last committed entry: a last committed index of 5 gives 4, and the next
        // two lines read entries 4 and 3. A last committed index of 0 gives -1.
        int mostRecentIndex = getCurrentTab().getWebContents().getNavigationController().getLastCommittedEntryIndex() - 1;

        currentTab.getWebContents().getNavigationController().getEntryAtIndex(mostRecentIndex);
        currentTab.getWebContents().getNavigationController().getEntryAtIndex(mostRecentIndex - 1);
        recentTabsHolder.removeAllViews();
    }

    /**
     * width is used for both sides of the scaled thumbnail. Each call registers one more listener
     * with TabThumbnailStore.
     */
    private void setUpRecents(final int tabId, final int width) {
        getCurrentTab().getTabModelSelector().getModel(getCurrentTab().isIncognito());


        LinearLayout row = getNewRow(recentTabsHolder);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;

        final ImageView view = new ImageView(getContext());
        // If the store has no bitmap, bitmapToDrawable returns null and the view stays blank until
        // an add or update event arrives for tabId.
        view.setImageDrawable(bitmapToDrawable(TabThumbnailStore.getThumbnailForTab(tabId), width, getContext()));

        TabThumbnailStore.addListener(new TabThumbnailStore.ThumbnailStoreListener() {

            @Override
            public void onThumbnailAdded(int id, Bitmap thumbnail) {
                // The listener hears about every tab, so only events for tabId change this view.
                if (id == tabId) {
                    view.setImageDrawable(bitmapToDrawable(thumbnail, width, getCurrentTab().getApplicationContext()));
                }
            }

            @Override
            public void onThumbnailRemoved(int id) {
            }

            @Override
            public void onThumbnailUpdated(int id, Bitmap thumbnail) {
                // Updates are filtered by tabId in the same way as adds, and the new bitmap is
                // rescaled to the same width.
                if (id == tabId) {
                    view.setImageDrawable(bitmapToDrawable(thumbnail, width, getCurrentTab().getApplicationContext()));
                }
            }
        });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        row.addView(view, layoutParams);
    }

    // ThumbnailStore listeners

    @Override
    public void onThumbnailAdded(int id, Bitmap thumbnail) {

    }

    @Override
    public void onThumbnailRemoved(int id) {

    }

    @Override
    public void onThumbnailUpdated(int id, Bitmap thumbnail) {

    }

    /**
     * Returns null for a null bitmap. Scaling to width by width with filtering stretches
     * non-square thumbnails: a 200x100 bitmap at width 120 becomes 120x120. Layer 0, the bitmap,
     * is drawn first, and the border is drawn over it.
     */
    final Drawable bitmapToDrawable(Bitmap bm, int width, Context context) {
        if (bm == null) {
            return null;
        }
        Drawable bmDrawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bm, width, width, true));

        //Border Shape
        GradientDrawable rectShapeDrawable = new GradientDrawable();        //shape
        rectShapeDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded by 8 pixels. The fill is transparent so the bitmap shows
        // through the 3-pixel opaque black stroke.
        rectShapeDrawable.setCornerRadii(new float[]{8, 8, 8, 8, 0, 0, 0, 0});  //radius
        rectShapeDrawable.setColor(0x00000000);                               //transparent solid core
        rectShapeDrawable.setStroke(3, 0xff000000);
        Drawable[] layers = new Drawable[2];
        layers[0] = bmDrawable;
        layers[1] = rectShapeDrawable;

        LayerDrawable drawable = new LayerDrawable(layers);
        return drawable;
    }

}
