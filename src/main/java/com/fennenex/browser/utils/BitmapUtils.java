package com.fennenex.browser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.util.Pair;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

    /**
     * Icons by URL, with the fallback colour that came with each (-1 for none).
     */
    private static final LruCache<String, Pair<Bitmap, Integer>> bitmapCache = new LruCache<>(100);

    private BitmapUtils() {
    }

    public static LruCache<String, Pair<Bitmap, Integer>> getBitmapCache() {
        return bitmapCache;
    }

    /**
     * PNG bytes of the bitmap; null for a null bitmap (a tab without a favicon).
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Null for null bytes and for bytes that don't decode.
     */
    public static Bitmap byteArrayToBitmap(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
