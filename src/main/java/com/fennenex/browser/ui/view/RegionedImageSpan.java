package com.fennenex.browser.ui.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image whose taps are reported in its own coordinates, so parts of it can act as buttons.
 */
public class RegionedImageSpan extends ImageSpan {

    /**
     * x and y are relative to the image's top left corner.
     */
    public interface RegionClickListener {
        void onRegionClick(int x, int y);
    }

    public RegionedImageSpan(Drawable drawable) {
        super(drawable);
    }
}
