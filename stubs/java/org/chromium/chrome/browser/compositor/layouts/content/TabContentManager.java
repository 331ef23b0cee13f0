// Stand-in for Chromium's TabContentManager (stubs/): keeps one thumbnail per tab, drawn from the
// tab's view (no bitmap while the view is not laid out), and answers decompress requests from them
// on the main thread, as the native manager does. mNativeTabContentManager is the live manager's
// handle until destroy().
package org.chromium.chrome.browser.compositor.layouts.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import org.chromium.chrome.browser.tab.Tab;

import java.util.ArrayList;
import java.util.List;

public class TabContentManager {
    private static final float THUMBNAIL_SCALE = 0.5f;

    /**
     * Fixed at 1 and never set by a native init call, unlike Chromium, where it holds the pointer
     * that native initialisation returns; destroy() still resets it to 0.
     */
    public long mNativeTabContentManager = 1;
    public SparseArray<DecompressThumbnailCallback> mDecompressRequests = new SparseArray<>();
    private final boolean mSnapshotsEnabled;
    private final SparseArray<Bitmap> mThumbnails = new SparseArray<>();
    private final SparseArray<String> mThumbnailUrls = new SparseArray<>();
    private final List<ThumbnailChangeListener> mListeners = new ArrayList<>();

    /**
     * Ignores the context and the offset provider and starts no native manager, unlike Chromium's
     * constructor.
     */
    public TabContentManager(Context context, ContentOffsetProvider contentOffsetProvider,
            boolean snapshotsEnabled) {
        mSnapshotsEnabled = snapshotsEnabled;
    }

    public void addThumbnailChangeListener(ThumbnailChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeThumbnailChangeListener(ThumbnailChangeListener listener) {
        mListeners.remove(listener);
    }

    public void cacheTabThumbnail(Tab tab) {
        Bitmap bitmap = null;
        View view = tab.getView();
        if (mSnapshotsEnabled && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(Math.round(view.getWidth() * THUMBNAIL_SCALE),
                    Math.round(view.getHeight() * THUMBNAIL_SCALE), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(THUMBNAIL_SCALE, THUMBNAIL_SCALE);
            view.draw(canvas);
        }
        synchronized (this) {
            mThumbnails.put(tab.getId(), bitmap);
            mThumbnailUrls.put(tab.getId(), tab.getUrl());
        }
        for (ThumbnailChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onThumbnailChange(tab.getId());
        }
    }

    public synchronized boolean hasFullCachedThumbnail(int tabId) {
        return mThumbnailUrls.indexOfKey(tabId) >= 0;
    }

    /** Drops the thumbnail when the tab now shows another URL than the one it was taken of. */
    public void invalidateIfChanged(int tabId, String url) {
        String cachedUrl;
        synchronized (this) {
            cachedUrl = mThumbnailUrls.get(tabId);
        }
        if (cachedUrl != null && !cachedUrl.equals(url)) removeTabThumbnail(tabId);
    }

    public synchronized void removeTabThumbnail(int tabId) {
        mThumbnails.remove(tabId);
        mThumbnailUrls.remove(tabId);
    }

    /** Answers a decompress request from the kept thumbnails. */
    public void nativeGetDecompressedThumbnail(long nativeTabContentManager, int tabId) {
        final DecompressThumbnailCallback callback = mDecompressRequests.get(tabId);
        mDecompressRequests.remove(tabId);
        final Bitmap bitmap;
        synchronized (this) {
            bitmap = mThumbnails.get(tabId);
        }
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinishGetBitmap(bitmap);
            }
        });
    }

    public synchronized void destroy() {
        mNativeTabContentManager = 0;
        mThumbnails.clear();
        mThumbnailUrls.clear();
        mListeners.clear();
    }

    public interface ThumbnailChangeListener {
        void onThumbnailChange(int tabId);
    }

    public interface DecompressThumbnailCallback {
        void onFinishGetBitmap(Bitmap bitmap);
    }
}
