package com.fennenex.browser.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class DisplayUtil {

    private static Point screenSize;

    private DisplayUtil() {
    }

    /**
     * The screen size in pixels, measured on the first call and kept.
     */
    public static Point screenSize(Resources resources) {
        if (screenSize == null) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        return screenSize;
    }

    /**
     * True when no pixel of the bitmap shows anything (every alpha is 0).
     */
    public static boolean bitmapIsTransparent(Bitmap bitmap) {
        if (!bitmap.hasAlpha()) {
            return false;
        }
        int width = bitmap.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int pixel : row) {
                if (Color.alpha(pixel) != 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
