// Stand-in for the Adjust attribution SDK (stubs/): keeps the configuration it was started with and
// whether an activity is in front; reports nothing anywhere.
package com.adjust.sdk;

public final class Adjust {

    private static AdjustConfig sConfig;
    private static boolean sResumed;

    private Adjust() { }

    public static synchronized void onCreate(AdjustConfig config) {
        sConfig = config;
    }

    public static synchronized void onResume() {
        sResumed = true;
    }

    public static synchronized void onPause() {
        sResumed = false;
    }
}
