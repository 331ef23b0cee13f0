package org.chromium.chrome.browser;

import android.os.Looper;
import android.os.MessageQueue;

// Stand-in for Chromium's DeferredStartupHandler (stubs/): runs startup tasks, added on the main
// thread, once that thread has nothing else to do.
public class DeferredStartupHandler {
    private static DeferredStartupHandler sInstance;

    public static synchronized DeferredStartupHandler getInstance() {
        if (sInstance == null) sInstance = new DeferredStartupHandler();
        return sInstance;
    }

    public void addDeferredTask(final Runnable task) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                task.run();
                return false;
            }
        });
    }
}
