package com.fennenex.browser.favicon;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.quickstartentry.QuickNav;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.utils.BitmapUtils;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.ThreadUtils;
import com.fennenex.browser.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Manager to handle Favicons of the Ntent browser. <br>
 * Supports operations to store favicons and retrieve the icons
 *
 */
public class IconManager {
  /* STATIC FIELDS */
  private static IconManager manager;
  /**
   * Small icons older than 90 days are pruned: the cutoff is now minus 90 × 86,400,000 ms, that is
   * now minus 7,776,000,000 ms.
   */
  private static final int DAYS_OUTDATED_FAVICON = 90;
  /**
   * Declared long so that ONE_DAY * DAYS_OUTDATED_FAVICON is computed in long; 7,776,000,000 would
   * overflow an int.
   */
  private static final long ONE_DAY = 24 * 60 * 60 * 1000;
  private static String TAG = "IconManager";

  /**
   * Lazily creates one instance for the process; later calls ignore the context argument.
   */
  public static IconManager getInstance(Context context) {
    if (manager == null) {
      manager = new IconManager(context);
    }
    return manager;
  }

  public interface Observer {
    /**
     * Called on a pool thread after a small icon is stored, with the url exactly as passed to
     * saveFavicon.
     */
    public abstract void onMostVisitedIcon(String url, Bitmap bitmap);
  }

  FaviconDbHelper faviconDbHelper;
  ExecutorService threadPool;
  Context context;
  private List<Observer> observers;

  private IconManager(Context context) {
    // All icon storage goes through this one helper, whose synchronized methods serialize database
    // work from the pool and from calling threads.
    faviconDbHelper = new FaviconDbHelper(context);
    threadPool = NtentThreadPool.getInstance();
    this.context = context;
    observers = new CopyOnWriteArrayList<>();
  }

  /**
   * add this observer , the observer must be removed some where.
   *
   * @param observer
   */
  public void addObserver(Observer observer) {
    // Observers stay registered until removeObserver is called, and they are invoked on a pool
    // thread.
    observers.add(observer);
  }

  /**
   * remove this observer
   *
   * @param observer
   */
  public void removeObserver(Observer observer) {
    observers.remove(observer);
  }

  /**
   * Receive all stored favicons
   */
  public void getAllFavicons(final ThreadUtils.ReceiveListener<ArrayList<Favicon>> receiveListener) {
    threadPool.execute(new Runnable() {
      @Override
      public void run() {
        ThreadUtils.callBackOnReceived(faviconDbHelper.getAllFavicons(), receiveListener);
      }
    });
  }

  /**
   * Receive large favicons for the given url array
   * @param urlArr the array of strings for which favicons are needed. The list may include mix of servers both with and without favicons
   */
  public void getLargeFavicons(final String[] urlArr, final ThreadUtils.ReceiveListener<ArrayList<FaviconLarge>> callBackListener) {
    threadPool.execute(new Runnable() {
      @Override
      public void run() {
        ThreadUtils.callBackOnReceived(faviconDbHelper.getLargeFavicons(urlArr), callBackListener);
      }
    });
  }

  /**
   * Deletes all large favicons
   */
  public void deleteLargeFavicons() {
    threadPool.execute(new Runnable() {
      @Override
      public void run() {
        faviconDbHelper.removeAllLargeFavicons();
      }
    });
  }

  /**
   * Check if the large list has the favicon
   *
   * @param url url to check for favicon
   * @return true if it has a favicon, else false
   */
  public boolean hasLargeFavicon(String url) {
    // The host name reduction must match the keys written by saveFavicon and saveLargeFavicon.
    // This runs on the calling thread and blocks on the database.
    url = URLUtils.getHostName(url);
    return faviconDbHelper.hasLargeFavicon(url);
  }

  /**
   * Check if the small list has the favicon
   *
   * @param url url to check for favicon
   * @return true if it has a favicon, else false
   */
  public boolean hasFavicon(String url) {
    url = URLUtils.getHostName(url);
    return faviconDbHelper.hasFavicon(url);
  }


  /**
   * Receive the favicon for the given url. It will return null if it does not exist
   *
   * @param url The url of the web site that we want the icon
   * @return The favicon for the url. It will be null if it does not exist
   */
  public Favicon getFavicon(String url) {
    // Synchronous: queries on the calling thread and waits for any other database work in
    // progress.
    url = URLUtils.getHostName(url);
    return faviconDbHelper.getFavicon(url);
  }

  /**
   * Receive the large favicon for the given url. It will return null if it does not exist
   *
   * @param url The url of the web site that we want the icon
   * @return The favicon for the url. It will be null if it does not exist
   */
  public FaviconLarge getLargeFavicon(String url) {
    url = URLUtils.getHostName(url);
    return faviconDbHelper.getLargeFavicon(url);
  }

  /**
   * Set the favicon for a a url
   *
   * @param url     The url for the favicon
   * @param favicon The icon
   */
  public void saveFavicon(final String url, final Bitmap favicon) {
    threadPool.execute(new Runnable() {
      @Override
      public void run() {
        // Icons are stored under the host name, so all pages on a host share one icon and a later
        // save overwrites it.
        String hostName = URLUtils.getHostName(url);
        faviconDbHelper.replaceFavicon(hostName, BitmapUtils.bitmapToByteArray(favicon), currentTime());
        for (Observer observer : observers) {
          // Observers receive the original url, not the host name.
          observer.onMostVisitedIcon(url, favicon);
        }
      }
    });
  }

  /**
   * Set the favicon for a a url
   *
   * @param url     The url for the favicon
   * @param favicon The icon
   */
  public void saveFavicon(final String url, final byte[] favicon) {
    threadPool.execute(new Runnable() {
      @Override
      public void run() {
        String hostName = URLUtils.getHostName(url);
        faviconDbHelper.replaceFavicon(hostName, favicon, currentTime());
        for (Observer observer : observers) {
          // Each observer gets its own Bitmap decoded from the same bytes.
          observer.onMostVisitedIcon(url, BitmapUtils.byteArrayToBitmap(favicon));
        }
      }
    });
  }

  /**
   * Store large favicon icons for a given url
   *
   * @param url   The url for the large favicon
   * @param large The large favicon icon
   */
  public void saveLargeFavicon(String url, Bitmap large) {
    // Unlike saveFavicon, this runs on the calling thread and notifies no observers.
    url = URLUtils.getHostName(url);
    faviconDbHelper.replaceLargeFaviconIcon(url, BitmapUtils.bitmapToByteArray(large));

    faviconDbHelper.getLargeFavicon(url);
    //no need to notify observers
  }

  /**
   * Delete favicons that were saved DAYS_OUTDATED_FAVICON days ago
   */
  public void deleteOutDatedFavicons() {
    threadPool.execute(new Runnable() {
      @Override
      public void run() {
        long currentTime = currentTime();
        // Rows stamped at or before this cutoff are deleted.
        faviconDbHelper.removeOldFavicons(currentTime - (ONE_DAY * DAYS_OUTDATED_FAVICON));
      }
    });
  }

  /**
   * Deletes favicons that match items that no longer exit in search history or quick start entries
   *
   */
  public void deleteFaviconsForSearchHistory() {
    // Runs on the pool; the removal happens in nested callbacks once bookmarks and quick start
    // entries have been received.
    threadPool.execute(new SearchHistoryCleanupTask(this));
  }

  /**
   * The current time in milliseconds instead of nanoseconds
   *
   * @return like System.currentTimeMillis();
   */
  private long currentTime() {
    // Wall-clock milliseconds, the same unit as the stored timestamps and the cutoff.
    return System.currentTimeMillis();
  }

  /**
   * The task IconManager.deleteFaviconsForSearchHistory queues: it asks for all bookmarks, and
   * SearchHistoryCleanupBookmarksListener continues with the quick start entries and the removal.
   */
  static class SearchHistoryCleanupTask implements Runnable {
    final IconManager manager;

    SearchHistoryCleanupTask(IconManager manager) {
      this.manager = manager;
    }

    @Override
    public void run() {
      BookmarkManager.getInstance(manager.context).getAllBookmarks(new SearchHistoryCleanupBookmarksListener(this));
    }
  }

  /**
   * Receives bookmarks, then requests quick start entries and keeps only small icons whose host
   * appears in either list.
   */
  static class SearchHistoryCleanupBookmarksListener implements ThreadUtils.ReceiveListener<ArrayList<Bookmark>> {
    final SearchHistoryCleanupTask task;


    SearchHistoryCleanupBookmarksListener(SearchHistoryCleanupTask task) {
      super();
      this.task=task;
    }

    public void onReceive(final ArrayList<Bookmark> bookmarks) {
      QuickStartManager.getInstance(this.task.manager.context).getAllEntries(new ThreadUtils.ReceiveListener<ArrayList<QuickNav>>() {
        public void onReceive(ArrayList<QuickNav> entries) {
          // The set removes duplicate hosts, so each host gets one placeholder.
          HashSet<String> hostSet = new HashSet<>();
          for(Bookmark bookmark : bookmarks) {
            hostSet.add(URLUtils.getHostName(bookmark.getBookmarkUrl()));
          }
          for(QuickNav entry : entries) {
            hostSet.add(URLUtils.getHostName(entry.getEntryUrl()));
          }
          String[] hosts = hostSet.toArray(new String[hostSet.size()]);
          // With no bookmarks and no entries, the array is empty and every small favicon is
          // deleted.
          task.manager.faviconDbHelper.removeFaviconsForSearchHistory(hosts);
        }
      });
    }
  }
}
