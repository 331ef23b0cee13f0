package com.fennenex.browser.utils;

import com.fennenex.browser.NtentBaseApplication;
import com.fennenex.browser.branding.BrandHelper;

/**
 * Static access to the running application and its brand helper.
 */
public final class ApplicationHelper {

    private static NtentBaseApplication baseApplication;

    private ApplicationHelper() {
    }

    /**
     * Set first thing in NtentBaseApplication.onCreate(); null before that.
     */
    public static void setBaseApplication(NtentBaseApplication application) {
        baseApplication = application;
    }

    public static NtentBaseApplication getBaseApplication() {
        return baseApplication;
    }

    public static BrandHelper getBrandHelper() {
        return baseApplication.getBrandHelper();
    }
}
