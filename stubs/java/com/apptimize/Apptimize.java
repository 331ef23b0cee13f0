// Stand-in for the Apptimize A/B testing SDK (stubs/): keeps the app key, user attributes and pilot
// id it is given. No experiment dashboard exists here, so no feature flag is ever switched on and
// each answers its default (off); the feature switches then follow the brand's features file.
package com.apptimize;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Apptimize {

    private static String sAppKey;
    private static final Map<String, String> sUserAttributes = new HashMap<String, String>();
    private static String sPilotTargetingId;

    private Apptimize() { }

    public static synchronized void setup(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static synchronized String getAppKey() {
        return sAppKey;
    }

    public static synchronized void setUserAttribute(String name, String value) {
        sUserAttributes.put(name, value);
    }

    public static synchronized void setPilotTargetingId(String pilotTargetingId) {
        sPilotTargetingId = pilotTargetingId;
    }

    /**
     * No flag is ever set, so each answers its default: off.
     */
    public static boolean isFeatureFlagOn(String flagName) {
        return false;
    }
}
