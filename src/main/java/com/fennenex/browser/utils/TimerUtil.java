package com.fennenex.browser.utils;

import android.util.Log;
import android.util.SparseArray;

/**
 * 
 * Timer util, helps test code with a simple benchmark test. Each call starts the
 * timer, returns a token, after you are finished you can print out the delta.
 *
 */
public class TimerUtil {

  // Object we lock on
  private static Object lock = new Object();

  // Token
  private volatile static int nextToken = 0;

  // SparseArray to hold tokens and times to determine deltas
  private final static SparseArray<Long> timeTokens = new SparseArray<Long>();

  /**
   * Starts a timer and returns its token
   */
  public static int start() {
    // Increment and store share one lock, so concurrent starts never get the same token. The first
    // token is 1.
    synchronized (lock) {
      nextToken++;
      timeTokens.put(nextToken, System.currentTimeMillis());
      return nextToken;
    }
  }

  /**
   * Print out the delta of the the current time, and the token that is passed
   * in. Doesn't remove the key from the map. Simply prints out the result
   * 
   * @param token
   * @param message
   */
  public static void printDelta(int token, String message) {
    // The token must still be live. A token that was never started or is already finished has no
    // stored time.
    synchronized (lock) {
      Log.i("TimerUtil", message + " took "
          + (System.currentTimeMillis()
              - timeTokens.get(token).longValue()) + "ms on "
          + Thread.currentThread().getName());
    }
  }

  /**
   * Finish off token and remove it from the active map. No longer accepts new
   * messages, call printDelta instead if necessary
   * 
   * @param token
   * @param message
   */
  public static void finish(int token, String message) {
    // Printing and removal take the lock separately, not as one step.
    printDelta(token, message);
    synchronized (lock) {
      timeTokens.remove(token);
    }
  }
}
