// Stand-in for Chromium's DownloadManagerService (stubs/): tracks page downloads; with no renderer none start.
package org.chromium.chrome.browser.download;

import android.content.Context;

public class DownloadManagerService {
    private static DownloadManagerService sInstance;

    private DownloadManagerService() {
    }

    public static synchronized DownloadManagerService getDownloadManagerService(Context context) {
        if (sInstance == null) sInstance = new DownloadManagerService();
        return sInstance;
    }

    /** There are no pending downloads to resume when an activity starts. */
    public static void onActivityLaunched() {
    }
}
