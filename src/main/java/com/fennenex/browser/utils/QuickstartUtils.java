package com.fennenex.browser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.fennenex.browser.R;

/**
 * Collection of utility functions used by the new tab quickstart view.
 */
public class QuickstartUtils {
    /**
     * Limits and dimensions for the quickstart tiles. The corner radius is in dp.
     */
    public static int MOST_VISITED_MAX = 4;
    public static int ICON_CORNER_RADIUS_DP = 4;
    public static final int ICON_THRESHOLD = 40;
    public static Drawable getBackground(Context context, int width, int height, String siteName, Bitmap favicon) {
        Bitmap circleBitmap = generateCircleBitmapForFavicon(context, width, height, siteName, favicon);
        return new BitmapDrawable(context.getResources(), circleBitmap);
    }

    /**
     * The method that generates the blank site image.
     * @param favicon used to pick the background color, can be null
     * @param siteName domain name or the first letter to draw
     * @return bitmap graphic to be reused
     */
    private static Bitmap generateCircleBitmapForFavicon(Context context, int width, int height, String siteName, Bitmap favicon) {

        // siteName must not be null. The whole string is drawn in upper case, not just its first
        // letter.
        siteName = siteName.toUpperCase();

        // Fills the whole bitmap with the chosen color and then centers the white text on it.
        Bitmap theImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(theImage);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getBestColor(context, favicon, siteName));
        canvas.drawRect(0, 0, theImage.getWidth(), theImage.getHeight(), paint);

        paint.setColor(context.getResources().getColor(R.color.white));
        int textSizeDip = ICON_THRESHOLD;
        float scale = context.getResources().getDisplayMetrics().density;
        // Text size is ICON_THRESHOLD dp in pixels. Example: density 2.0 gives 80 px.
        paint.setTextSize(scale * textSizeDip);

        int textWidth = (int) paint.measureText(siteName);

        // ascent is negative, so this centers the glyph box vertically. Example: ascent -30 and
        // descent 8 put the baseline 11 px below the middle.
        canvas.drawText(siteName, theImage.getWidth() / 2 - textWidth / 2 , theImage.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2, paint);

        return theImage;
    }

    /**
     * Used to determine the height of our default icons.
     * @return the height in pixels (px units)
     */
    public static int getHomepageIconSize(Context context) {
        // The drawable must be a BitmapDrawable, or this cast throws.
        return ((BitmapDrawable) context.getResources()
                .getDrawable(R.drawable.ntent_icon_food)).getIntrinsicHeight();
    }

    /**
     * Picks a color from the bitmap's palette, falling back to the unknown-item color.
     */
    public static int getBestColor(Context context, Bitmap bitmap, String firstLetterUpperCase) {
        // firstLetterUpperCase is not used in picking the color.
        int color = -1;

        if (bitmap != null) {
            Palette palette = Palette.from(bitmap).generate();

            /**
             * Named Colors: Vibrant, Muted, DarkVibrant, DarkMuted, LightVibrant, LightMuted.
             */
            int defaultColor = -1;

            int vibrant = palette.getVibrantColor(defaultColor);
            int darkVibrant = palette.getDarkVibrantColor(defaultColor);
            int lightVibrant = palette.getLightVibrantColor(defaultColor);
            int mutedColor = palette.getMutedColor(defaultColor);
            int darkMutedColor = palette.getDarkMutedColor(defaultColor);
            int lightMutedColor = palette.getLightMutedColor(defaultColor);

            // Swatches are tried in a fixed order, and the first one that differs from -1 wins.
            if (darkVibrant != defaultColor) {
                color = darkVibrant;
            } else if (vibrant != defaultColor) {
                color = vibrant;
            } else if (lightVibrant != defaultColor) {
                color = lightVibrant;
            } else if (mutedColor != defaultColor) {
                color = mutedColor;
            } else if (darkMutedColor != defaultColor) {
                color = darkMutedColor;
            } else if (lightMutedColor != defaultColor) {
                color = lightMutedColor;
            } else {
                // No usable swatch is treated the same as having no bitmap at all.
                color = context.getResources().getColor(R.color.ntent_view_quick_start_item_unknown_color);
            }


        } else {
            color = context.getResources().getColor(R.color.ntent_view_quick_start_item_unknown_color);
        }

        return color;
    }


}
