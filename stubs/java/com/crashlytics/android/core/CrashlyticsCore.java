// Stand-in for Crashlytics' core kit, CrashlyticsCore (stubs/): keeps the keys it is given, writes
// an uncaught crash to a file, and on the next start tells its listener that the previous run
// crashed. Its Builder takes the listener; build() makes the core with it.
package com.crashlytics.android.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class CrashlyticsCore {

    private static final String CRASH_FILE = "crash_reporter_last_crash.txt";

    private final CrashlyticsListener listener;
    private final Map<String, String> keys = new HashMap<String, String>();

    public CrashlyticsCore() {
        this(null);
    }

    CrashlyticsCore(CrashlyticsListener listener) {
        this.listener = listener;
    }

    public synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    /**
     * Reports a crash file left by the previous run, then records the crashes of this run.
     */
    public void start(Context context) {
        final File crashFile = new File(context.getFilesDir(), CRASH_FILE);
        if (crashFile.delete() && listener != null) {
            listener.crashlyticsDidDetectCrashDuringPreviousExecution();
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try (PrintStream out = new PrintStream(new FileOutputStream(crashFile))) {
                    synchronized (CrashlyticsCore.this) {
                        out.println(keys);
                    }
                    throwable.printStackTrace(out);
                } catch (IOException ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static class Builder {

        public CrashlyticsListener listener;

        public CrashlyticsCore build() {
            return new CrashlyticsCore(listener);
        }
    }
}
