/*
 * Posts work and listener callbacks onto the thread whose looper the shared static handler was
 * bound to. setUpHandler must run first, on that thread, because runOnUiThread and every
 * ListenerWrapper post through the handler it sets.
 */
package com.fennenex.browser.utils;

import android.os.Handler;

public class ThreadUtils {

  static Handler handler;

  public static void setUpHandler() {
    // A no-argument Handler binds to the calling thread's looper, so whichever thread calls this
    // receives every later post.
    handler = new Handler();
  }

  public static void runOnUiThread(Runnable runnable) {
    handler.post(runnable);
  }

  public static <T> ReceiveListener<T> getWrapperListener(ReceiveListener listener) {
    return new ListenerWrapper<T>(listener);
  }

  /**
   * Delivers data to the listener on the handler's thread.
   */
  public static <T> void callBackOnReceived(T data, ReceiveListener<T> listener) {
    ThreadUtils.<T>getWrapperListener(listener).onReceive(data);
  }

  public interface ReceiveListener<T> {

    public void onReceive(T data);
  }

  public static class ListenerWrapper<T> implements ReceiveListener<T> {

    ReceiveListener<T> mListener;

    public ListenerWrapper(ReceiveListener<T> listener) {
      mListener = listener;
    }

    @Override
    public void onReceive(final T data) {
      handler.post(new Runnable() {
        public void run() {
          mListener.onReceive(data);
        }
      });
    }

  }
}
