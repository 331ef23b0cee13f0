/*
 * Holds one thumbnail bitmap per tab id in a static, thread-safe map that all callers share, and
 * tells the registered listeners when an entry is added, replaced or removed. A read that finds
 * nothing in memory falls back to a PNG in the app's files/thumbnails directory and caches what it
 * decodes. saveThumbnailsToDisk writes a copy of the map in the background, and removeThumbnail
 * deletes both the entry and its file.
 */
package com.fennenex.browser.tab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennenex.browser.NtentBaseApplication;
import com.fennenex.browser.utils.NtentThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tab id to thumbnail, kept in memory and written to the app's files as PNGs when the tabs are
 * saved. A thumbnail that is not in memory is read back from its file on first request.
 */
public class TabThumbnailStore {

    public interface ThumbnailStoreListener {
        void onThumbnailAdded(int id, Bitmap thumbnail);

        void onThumbnailRemoved(int id);

        void onThumbnailUpdated(int id, Bitmap thumbnail);
    }

    private static final Map<Integer, Bitmap> thumbnails = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<ThumbnailStoreListener> listeners = new CopyOnWriteArrayList<>();

    private TabThumbnailStore() {
    }

    public static void storeThumbnail(int tabId, Bitmap bitmap) {
        // put returns the previous bitmap, so a non-null result means the tab already had a
        // thumbnail and listeners hear an update rather than an add.
        boolean updated = thumbnails.put(tabId, bitmap) != null;
        for (ThumbnailStoreListener listener : listeners) {
            if (updated) {
                listener.onThumbnailUpdated(tabId, bitmap);
            } else {
                listener.onThumbnailAdded(tabId, bitmap);
            }
        }
    }

    public static void removeThumbnail(int tabId) {
        thumbnails.remove(tabId);
        // The file goes too, so getThumbnailForTab cannot read a removed thumbnail back from disk.
        getFile(tabId).delete();
        for (ThumbnailStoreListener listener : listeners) {
            listener.onThumbnailRemoved(tabId);
        }
    }

    /**
     * Null when the tab has no thumbnail in memory or on disk.
     */
    public static Bitmap getThumbnailForTab(int tabId) {
        Bitmap bitmap = thumbnails.get(tabId);
        File file = getFile(tabId);
        // The disk is read only on a memory miss. A file that fails to decode is not cached, so it
        // is tried again on the next request.
        if (bitmap == null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                thumbnails.put(tabId, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Writes a snapshot of the thumbnails on the thread pool.
     */
    public static void saveThumbnailsToDisk() {
        // Copied first so the background writer sees a fixed set of entries while other threads
        // keep changing the map.
        final Map<Integer, Bitmap> snapshot = new HashMap<>(thumbnails);
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Integer, Bitmap> entry : snapshot.entrySet()) {
                    try (FileOutputStream out = new FileOutputStream(getFile(entry.getKey()))) {
                        // PNG is lossless, so the quality of 100 has no effect. Files are named by
                        // tab id; for example, tab 7 is written to thumbnails/7.png.
                        entry.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void addListener(ThumbnailStoreListener listener) {
        listeners.add(listener);
    }

    private static File getFile(int tabId) {
        File dir = new File(NtentBaseApplication.getAppContext().getFilesDir(), "thumbnails");
        // Runs on every lookup so the directory exists before any write; mkdirs does nothing when
        // it is already there.
        dir.mkdirs();
        return new File(dir, tabId + ".png");
    }
}
