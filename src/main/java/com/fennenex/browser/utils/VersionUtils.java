/*
 * Reads the app's version numbers and build flags from integer and boolean resources.
 */
package com.fennenex.browser.utils;

import android.content.res.Resources;

import com.fennenex.browser.NtentBaseApplication;
import com.fennenex.browser.R;

public class VersionUtils {

    public static int getVersionCode() {
        return NtentBaseApplication
                .getAppContext()
                .getResources()
                .getInteger(R.integer.version_code);
    }
    
    public static String getVersion() {
        Resources res = NtentBaseApplication
                .getAppContext()
                .getResources();
        
        int major = res.getInteger(R.integer.version_major);
        int minor = res.getInteger(R.integer.version_minor);
        int hotfix = res.getInteger(R.integer.version_hotfix);
        int build = res.getInteger(R.integer.version_build);
        return major + "." + minor + "." + hotfix + "." + build;
    }

    public static boolean isDebugBuild() {
     
      // Reads the flag through ApplicationHelper's base application, while both version getters
      // read from NtentBaseApplication's app context.
      return ApplicationHelper.getBaseApplication().getResources().getBoolean(R.bool.is_debug);
    }

    public static boolean isDeveloperBuild() {
      return ApplicationHelper.getBaseApplication().getResources().getBoolean(R.bool.is_developer);
    }
}
