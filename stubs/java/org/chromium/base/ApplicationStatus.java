package org.chromium.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

// Stand-in for Chromium's ApplicationStatus (stubs/): tracks the lifecycle state of every activity
// through the application's lifecycle callbacks.
public final class ApplicationStatus {
    public static final int HAS_RUNNING_ACTIVITIES = 1;
    public static final int HAS_PAUSED_ACTIVITIES = 2;
    public static final int HAS_STOPPED_ACTIVITIES = 3;
    public static final int HAS_DESTROYED_ACTIVITIES = 4;

    private static final Map<Activity, Integer> sStates = new WeakHashMap<>();

    private ApplicationStatus() {}

    /** Starts tracking the activities of this application; called from ChromeApplication.onCreate. */
    public static void initialize(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setState(activity, ActivityState.CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setState(activity, ActivityState.STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setState(activity, ActivityState.RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                setState(activity, ActivityState.PAUSED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                setState(activity, ActivityState.STOPPED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sStates) {
                    sStates.remove(activity);
                }
            }
        });
    }

    private static void setState(Activity activity, int state) {
        synchronized (sStates) {
            sStates.put(activity, state);
        }
    }

    /** The activity's last state, DESTROYED for an activity that is not (or no longer) tracked. */
    public static int getStateForActivity(Activity activity) {
        synchronized (sStates) {
            Integer state = sStates.get(activity);
            return state == null ? ActivityState.DESTROYED : state;
        }
    }

    /** Running when any activity is started or resumed, else paused, else stopped, else destroyed. */
    public static int getStateForApplication() {
        boolean paused = false;
        boolean stopped = false;
        synchronized (sStates) {
            for (int state : sStates.values()) {
                if (state == ActivityState.STARTED || state == ActivityState.RESUMED) {
                    return HAS_RUNNING_ACTIVITIES;
                }
                if (state == ActivityState.PAUSED) paused = true;
                // A CREATED activity counts as stopped here, whereas Chromium's ApplicationStatus
                // counts any state other than paused, stopped or destroyed as running, CREATED
                // included.
                if (state == ActivityState.CREATED || state == ActivityState.STOPPED) stopped = true;
            }
        }
        if (paused) return HAS_PAUSED_ACTIVITIES;
        return stopped ? HAS_STOPPED_ACTIVITIES : HAS_DESTROYED_ACTIVITIES;
    }
}
