package com.fennenex.browser.utils;

import android.content.Context;
import android.os.Build;

import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

/**
 * The Chromium command line and the branded user agents, for mobile and desktop sites.
 */
public final class CommandLineHelper {

    /** The Chromium release the browser is built on, as its user agent names it. */
    private static final String CHROME_VERSION = "55.0.2883.91";

    private static String mobileUserAgent;
    private static String desktopUserAgent;

    private CommandLineHelper() {
    }

    /**
     * Builds both user agents: Chrome's, followed by the brand token and the app version, e.g.
     * "... Chrome/55.0.2883.91 Mobile Safari/537.36 Fennenex/1.0.0.1".
     */
    public static void init(Context context) {
        String brand = ApplicationHelper.getBrandHelper().getUserAgentBrand() + "/" + VersionUtils.getVersion();
        mobileUserAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/" + CHROME_VERSION
                + " Mobile Safari/537.36 " + brand;
        desktopUserAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/"
                + CHROME_VERSION + " Safari/537.36 " + brand;
    }

    /**
     * Chromium's argv: the program name, then the switches. init() must have run. The default user
     * agent is the mobile one; tabs set theirs through getUserAgent().
     */
    public static String[] getCommandLineArgs(Context context) {
        return new String[] {
                "chrome",
                "--user-agent=" + mobileUserAgent,
        };
    }

    /**
     * The desktop user agent while USE_DESKTOP_SITE is on (the request-desktop menu stores it
     * before the tabs are told), the mobile one otherwise.
     */
    public static String getUserAgent() {
        return SettingsManager.getInstance().readBoolean(SettingDefinition.USE_DESKTOP_SITE)
                ? desktopUserAgent : mobileUserAgent;
    }
}
