/*
 * Saves favicons for three hosts through IconManager, whose saves run on a thread pool, so waitFor
 * polls a condition while running the main looper. It checks that an icon is stored under its
 * host's root URL, that a later icon for the same host replaces the first, and that
 * deleteFaviconsForSearchHistory removes the icon of a host that is not bookmarked while keeping
 * the other two.
 */
package com.fennenex.browser.favicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconManagerTest {

    @Test
    public void aLaterIconReplacesTheHostsAndClearingKeepsOnlyBookmarkAndQuickStartHosts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final IconManager icons = IconManager.getInstance(app);
        // Saved from a page path but looked up below by the host's root URL.
        icons.saveFavicon("http://www.example.com/a", icon(0xffaa0000));
        // The pool's threads take saves in any order: the later one goes once the first is in.
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return icons.hasFavicon("http://www.example.com/");
            }
        });
        // Same host with another path and query: once it is in, the host's icon is blue.
        icons.saveFavicon("http://www.example.com/b?x=1", icon(0xff0000aa));
        icons.saveFavicon("http://saved.example.org/", icon(0xffaa0000));
        icons.saveFavicon("http://seen.example.net/", icon(0xffaa0000));
        // Bookmarks a page on saved.example.org so that its icon survives the clearing below.
        BookmarkManager.getInstance(app).saveBookmark("http://saved.example.org/page", "Saved", 1, new BookmarkManager.SavedListener() {
            @Override public void onPageSaved() {}
            @Override public void onPageAlreadySaved() {}
        });
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return icons.hasFavicon("http://seen.example.net/") && icons.faviconDbHelper.getAllFavicons().size() == 3
                        && icons.getFavicon("http://www.example.com/").getFaviconBitmap().getPixel(0, 0) == 0xff0000aa;
            }
        });
        assertEquals(0xff0000aa, icons.getFavicon("http://www.example.com/").getFaviconBitmap().getPixel(0, 0));

        icons.deleteFaviconsForSearchHistory();
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return !icons.hasFavicon("http://seen.example.net/");
            }
        });
        assertTrue(icons.hasFavicon("http://www.example.com/"));
        assertTrue(icons.hasFavicon("http://saved.example.org/"));
        assertFalse(icons.hasFavicon("http://seen.example.net/"));
    }

    /**
     * A 16×16 bitmap filled with one color, so pixel (0, 0) tells which icon is stored.
     */
    private static byte[] icon(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return BitmapUtils.bitmapToByteArray(bitmap);
    }

    /** Lets the pool's work and its answers on the main thread run until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds of 50 ms; it doesn't fail on time-out, so the assertions that follow
        // catch it.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Runs the main-thread work that is still queued once the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
