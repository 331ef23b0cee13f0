// Stand-in for the Crashlytics kit (stubs/): holds the answers, beta and core kits and starts the
// core; setString(key, value) keeps a key on the running core; logException keeps each reported
// throwable. Its Builder's fields are filled by the app itself (answers, beta, crashlyticsCore,
// and coreBuilder, the deprecated core builder).
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics extends Kit {

    private static Crashlytics sInstance;

    private static final List<Throwable> sReports = new ArrayList<Throwable>();

    final Answers answers;
    final Beta beta;
    final CrashlyticsCore core;

    public Crashlytics(Answers answers, Beta beta, CrashlyticsCore core) {
        this.answers = answers;
        this.beta = beta;
        this.core = core;
    }

    @Override
    protected void start(Context context) {
        synchronized (Crashlytics.class) {
            sInstance = this;
        }
        core.start(context);
    }

    /**
     * Sets a key on the started kit's core; ignored before the kit has started.
     */
    public static void setString(String key, String value) {
        Crashlytics instance;
        synchronized (Crashlytics.class) {
            instance = sInstance;
        }
        if (instance != null) {
            instance.core.setString(key, value);
        }
    }

    public static void logException(Throwable throwable) {
        synchronized (sReports) {
            sReports.add(throwable);
        }
    }

    public static class Builder {

        public Answers answers;
        public Beta beta;
        public CrashlyticsCore crashlyticsCore;
        public CrashlyticsCore.Builder coreBuilder;
    }
}
