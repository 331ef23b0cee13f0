/*
 * Holds two shared static executors: a cached pool that creates threads on demand for immediate
 * work, and a single-threaded scheduler for delayed commands.
 */
package com.fennenex.browser.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A simple shared {@link ExecutorService} interface interacting with the Ntent Thread pool.
 */
public class NtentThreadPool {
  private static ExecutorService sNtentThreadPool = Executors.newCachedThreadPool();
  private static ScheduledExecutorService scheduledThreadPoolExecutor = Executors.newSingleThreadScheduledExecutor();

  public static ExecutorService getInstance() {
    return sNtentThreadPool;
  }

  public static void postDelayed(final Runnable command, long delayMillis) {
    // Delayed commands all run on one scheduler thread, so a slow command holds back the ones due
    // after it.
    scheduledThreadPoolExecutor.schedule(command, delayMillis, TimeUnit.MILLISECONDS);
  }
}
