package com.fennenex.browser.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fennenex.browser.favicon.FaviconLarge;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.http.requests.GetBitmapDimensionsRequest;

import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.favicon.FaviconHelper.FaviconImageCallback;
import org.chromium.chrome.browser.profiles.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutionException;

/**
 * Holds one FaviconHelper for the activity passed on first creation, and drops it when that
 * activity is destroyed.
 */
public class RecentsHelper {

  // Static instance of RecentsHelper
  static RecentsHelper mRecentsHelper;
  protected Activity mActivity;
  FaviconHelper mFaviconHelper;

  /**
   * Returns the existing helper whatever activity is passed, so only the first caller's activity
   * is held and watched.
   */
  public static RecentsHelper getRecentsHelper(final Application application, final Activity activity) {

    // If Instance exists, return it
    if (mRecentsHelper != null) {
      return mRecentsHelper;
    } else {

      // Register ActivityLifeCycle to know when to destroy instance
      application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity stoppedActivity) {
        }

        @Override
        public void onActivityStarted(Activity startedActivity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity savingActivity,
            Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity resumedActivity) {
        }

        @Override
        public void onActivityPaused(Activity pausedActivity) {
        }

        @Override
        public void onActivityDestroyed(Activity destroyedActivity) {
          // Compared against the activity captured when this helper was created, not the one
          // passed on later calls.
          if (activity.equals(destroyedActivity)) {

            // Destroy helper here on this activity
            mRecentsHelper.onDestroy();

            mRecentsHelper = null;

            // Remove callback
            application.unregisterActivityLifecycleCallbacks(this);
          }
        }

        @Override
        public void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {

        }
      });

      // return instance
      mRecentsHelper = new RecentsHelper(activity);
      return mRecentsHelper;

    }
  }

  private RecentsHelper(Activity activity) {
    mActivity = activity;
    mFaviconHelper = new FaviconHelper();
  }



  /**
   * Safe to call twice. Once the FaviconHelper is null, pullBitmap no longer issues requests.
   */
  public void onDestroy() {

    // Destroy helper if we have it
    if (mFaviconHelper != null) {
      mFaviconHelper.destroy();
      mFaviconHelper = null;
    }

  }

  /**
   * Each call returns a new instance with its own queue, url list and listener. All of them share
   * this helper's FaviconHelper.
   */
  public RecentsHelperInstance getInstance() {
    return new RecentsHelperInstance(this);
  }

  /**
   * Fetches large favicons for a set of urls and notifies the listener when
   * done.
   */
  public static class RecentsHelperInstance {

    final RecentsHelper helper;

    Queue<FaviconHelperWrapper> mQueue;
    private Handler uiHandler;
    private RecentsFinished mListener;
    private List<String> mUrls;

    /**
     * Bound to the main looper so checkQueue can move itself onto the UI thread from a pool
     * thread.
     */
    RecentsHelperInstance(RecentsHelper helper) {
      this.helper = helper;

      // Setup a queue to manage fetching icons
      mQueue = new LinkedList<FaviconHelperWrapper>();

      // Create a UI Thread Handler
      uiHandler = new Handler(Looper.getMainLooper());
      mUrls = new ArrayList<String>();
    }

    /**
     * Runs the same steps as onStart. Both call fetchLargeIcons, not fetchLargeIconsAsync.
     */
    public void onStartAsync(int iconSize,
        RecentsFinished listener, String... urls) {

      TimerUtil.start();

      // Set Instance's listener
      mListener = listener;

      // Urls are appended, so repeated calls on one instance pass every url so far, duplicates
      // included, to onDone.
      mUrls.addAll(Arrays.asList(urls));

      fetchLargeIcons(urls, iconSize);

    }

    public void onStart(int iconSize,
        RecentsFinished listener, String... urls) {

      TimerUtil.start();

      // Set Instance's listener
      mListener = listener;

      mUrls.addAll(Arrays.asList(urls));

      fetchLargeIcons(urls, iconSize);

    }

    /**
     * If all work finished notify listener.
     */
    private void finished() {
      // The listener gets every requested url, whether or not an icon was found for it.
      if (mListener != null) {
        mListener.onDone(mUrls);
      }
    }


    /**
     * Scans on a pool thread and queues only hosts with no cached large favicon. The queue is then
     * drained one wrapper at a time on the main thread. With nothing queued, checkQueue reports
     * finished right away.
     */
    public void fetchLargeIconsAsync(final String[] urls, final int iconSize) {
      NtentThreadPool.getInstance().execute(new Runnable() {

        @Override
        public void run() {
          for (String url : urls) {

            // Get Host name
            String host = URLUtils.getHostName(url);

            // See if there is an image already
            FaviconLarge largeFavicon =
                IconManager.getInstance(helper.mActivity).getLargeFavicon(host);
            if (largeFavicon == null) {
              FaviconHelperWrapper wrapper =
                  new FaviconHelperWrapper(RecentsHelperInstance.this, url, host, iconSize);
              mQueue.add(wrapper);
            }
          }

          checkQueue();
        }
      });

    }


    /**
     * Queues a pull for every url; the queue is drained one wrapper at a time, and finished() runs
     * once, after the last pull's callback.
     */
    public void fetchLargeIcons(final String[] urls, final int iconSize) {
      for (String url : urls) {

        String host = URLUtils.getHostName(url);
        FaviconHelperWrapper wrapper =
            new FaviconHelperWrapper(this, url, host, iconSize);
        mQueue.add(wrapper);

      }
      // Each pull ends in checkQueue, which starts the next one and calls finished() once the
      // queue is empty.
      checkQueue();



    }

    /**
     * Check to see if our queue is empty, if it's not start it's next item.
     * If it is, and the main thread as well, notify listerner that those are
     * done.
     */
    final void checkQueue() {
      // If I'm not on the main thread, queue this method on the main event
      // loop.
      if (Looper.getMainLooper() != Looper.myLooper()) {
        // Re-posts itself so that polling and the listener run only on the main thread.
        uiHandler.post(new Runnable() {

          @Override
          public void run() {
            checkQueue();
          }

        });
      } else if (!mQueue.isEmpty()) {
        // Only one wrapper runs at a time. The next is polled only when this one's pull calls
        // checkQueue.
        mQueue.poll().pullBitmap();
      } else {
        // Finished all our wrappers here
        finished();
      }
    }


    /**
     * Fetches the history favicon for one url. If it is wide enough, it is stored as the large
     * favicon for the host.
     */
    static class FaviconHelperWrapper {

      final RecentsHelperInstance instance;

      private String mOriginalUrl;
      String mHostUrl;
      private int iconSize;

      public FaviconHelperWrapper(RecentsHelperInstance instance,
          String originalUrl,
          String hostUrl, int iconSize) {
        this.instance = instance;
        mOriginalUrl = originalUrl;
        mHostUrl = hostUrl;

        this.iconSize = iconSize;
      }

      /**
       * If the favicon request cannot be issued, checkQueue runs at once. Otherwise the callback
       * advances the queue.
       */
      public void pullBitmap() {

        // Grab an image of the current URL from history
        if (instance.helper.mFaviconHelper != null
            && !instance.helper.mFaviconHelper.getLocalFaviconImageForURL(
                Profile.getLastUsedProfile(),
                mOriginalUrl, iconSize, new FaviconImageCallback() {

                  @Override
                  public void onFaviconAvailable(final Bitmap bitmap,
                      final String faviconUrl) {

                    // Only main-thread callbacks with a bitmap and a non-empty favicon url go on
                    // to the size check. Every other callback only advances the queue.
                    if (Looper.getMainLooper() == Looper.myLooper()
                        && bitmap != null && !faviconUrl.isEmpty()) {

                      // Need to check size of image that came from Async
                      // Call on pull bitmap
                      UrlRunnable runnable =
                          new UrlRunnable(
                              FaviconHelperWrapper.this,
                              mHostUrl, faviconUrl) {

                            @Override
                            public void run() {

                              // Width comes from loading the favicon url, not from the bitmap
                              // returned by the history lookup.
                              GetBitmapDimensionsRequest request =
                                  new GetBitmapDimensionsRequest(
                                      faviconUrl);

                              try {

                                // The request runs on the pool, and get() blocks this pool thread
                                // until it finishes. The main thread never waits on it.
                                NtentThreadPool.getInstance()
                                    .submit(request);
                                BitmapFactory.Options options =
                                    request.get();
                                // If the size is lower than 30,
                                // don't
                                // save as large
                                if (options != null
                                    && options.outWidth >= 30) {
                                  if (bitmap != null
                                      && bitmap.getByteCount() > 0) {
                                    IconManager
                                        .getInstance(
                                            instance.helper.mActivity)
                                        .saveLargeFavicon(hostUrl,
                                            bitmap);
                                  }
                                }
                              } catch (InterruptedException e) {
                                e.printStackTrace();
                              } catch (ExecutionException e) {
                                e.printStackTrace();
                              }
                              // Runs even when the dimension request threw. checkQueue posts
                              // itself back to the main thread.
                              instance.checkQueue();
                            }
                          };
                      NtentThreadPool.getInstance().execute(
                          runnable);

                    } else {
                      instance.checkQueue();
                    }
                  }
                })) {
          instance.checkQueue();
        }
      }

      /**
       * Carries the host and favicon url into the pool task.
       */
      abstract static class UrlRunnable implements Runnable {

        final FaviconHelperWrapper wrapper;
        protected String hostUrl;
        protected String faviconUrl;

        public UrlRunnable(FaviconHelperWrapper wrapper,
            String hostUrl, String faviconUrl) {
          this.wrapper = wrapper;
          this.hostUrl = hostUrl;
          this.faviconUrl = faviconUrl;
        }
      }
    }

  }

  public interface RecentsFinished {
    // Called when loading is finished
    void onDone(final List<String> urls);
  }

}
