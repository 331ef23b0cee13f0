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
        Bitmap bitmapDrawable = generateCircleBitmapForFavicon(context, width, height, siteName, favicon);
        return new BitmapDrawable(context.getResources(), bitmapDrawable);
    }

    /**
     * The method that generates the blank site image.
     * @param favicon used to pick the background color, can be null
     * @param site_name domain name or the first letter to draw
     * @return bitmap graphic to be reused
     */
    private static Bitmap generateCircleBitmapForFavicon(Context context, int width, int height, String site_name, Bitmap favicon) {

        // siteName must not be null. The whole string is drawn in upper case, not just its first
        // letter.
        site_name = site_name.toUpperCase();

        // Fills the whole bitmap with the chosen color and then centers the white text on it.
        Bitmap theImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(theImage);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getBestColor(context, favicon, site_name));
        canvas.drawRect(0, 0, theImage.getWidth(), theImage.getHeight(), paint);

        paint.setColor(context.getResources().getColor(R.color.white));
        int textSizeDip = ICON_THRESHOLD;
        float scale = context.getResources().getDisplayMetrics().density;
        // Text size is ICON_THRESHOLD dp in pixels. Example: density 2.0 gives 80 px.
        paint.setTextSize(scale * textSizeDip);

        int textWidth = (int) paint.measureText(site_name);

        // ascent is negative, so this centers the glyph box vertically. Example: ascent -30 and
        // descent 8 put the baseline 11 px below the middle.
        canvas.drawText(site_name, theImage.getWidth() / 2 - textWidth / 2 , theImage.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2, paint);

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
            Palette p = Palette.from(bitmap).generate();

            /**
             * Named Colors: Vibrant, Muted, DarkVibrant, DarkMuted, LightVibrant, LightMuted.
             */
            int default_color = -1;

            int vibrant = p.getVibrantColor(default_color);
            int darkVibrant = p.getDarkVibrantColor(default_color);
            int lightVibrant = p.getLightVibrantColor(default_color);
            int mutedColor = p.getMutedColor(default_color);
            int darkMutedColor = p.getDarkMutedColor(default_color);
            int lightMutedColor = p.getLightMutedColor(default_color);

            // Swatches are tried in a fixed order, and the first one that differs from -1 wins.
            if (darkVibrant != default_color) {
                color = darkVibrant;
            } else if (vibrant != default_color) {
                color = vibrant;
            } else if (lightVibrant != default_color) {
                color = lightVibrant;
            } else if (mutedColor != default_color) {
                color = mutedColor;
            } else if (darkMutedColor != default_color) {
                color = darkMutedColor;
            } else if (lightMutedColor != default_color) {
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
