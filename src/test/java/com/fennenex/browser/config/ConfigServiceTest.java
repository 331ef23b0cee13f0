/*
 * Launches the app against LocalServer, whose config host answers the first run's fetch, and reads
 * the stored endpoints from SettingsManager. One test then switches END_POINT_PRODUCTION to
 * staging and starts ConfigService directly to check the staging values. The other starts it while
 * the server can't be reached and checks that the production values stay. Both set
 * END_POINT_PRODUCTION back, because the settings outlive a test.
 */
package com.fennenex.browser.config;

import android.app.Activity;

import com.fennenex.browser.Host;
import com.fennenex.browser.server.LocalServer;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

    /**
     * Start of most expected endpoint URLs: they are on the local config host.
     */
    private static final String SERVER = "https://" + LocalServer.CONFIG_HOST;

    /** The first run fetches the brand's production config; the service the alarm starts, staging's. */
    @Test
    public void configStoresTheBrandsEndpointsForTheEnvironment() throws Exception {
        Activity activity = Host.launch(Host.launcher());
        SettingsManager settings = SettingsManager.getInstance();
        assertEquals(SERVER + "/suggest?q=", settings.readString(SettingDefinition.END_POINT_ASGS));
        assertEquals(SERVER + "/analytics?env=prd", settings.readString(SettingDefinition.END_POINT_ANALYTICS));
        assertEquals(SERVER + "/msisdn", settings.readString(SettingDefinition.END_POINT_CARRIER_ID));
        assertEquals("en-US", settings.readString(SettingDefinition.CONFIG_SUGGESTIONS_MARKET));
        // Robolectric's screen is mdpi.
        assertEquals(SERVER + "/logo?w=120&h=40&color=1a73e8",
                settings.readString(SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_ENDPOINT));

        // Set before the service runs so that its fetch asks the staging config.
        settings.getSetting(SettingDefinition.END_POINT_PRODUCTION).set(ConfigConstants.STAGING_ENDPOINT);
        runConfigService(activity);

        assertEquals("https://stg.search.example.com/search?q=", settings.readString(SettingDefinition.END_POINT_SEARCH));
        assertEquals(SERVER + "/analytics?env=stg", settings.readString(SettingDefinition.END_POINT_ANALYTICS));
        // Puts production back for the tests that follow.
        settings.getSetting(SettingDefinition.END_POINT_PRODUCTION).set(ConfigConstants.PRODUCTION_ENDPOINT);
    }

    /** What the alarm ConfigManager sets does (its context may be an earlier test's). */
    private static void runConfigService(Activity activity) throws Exception {
        // Starts the service with flags 0 and start id 1, the way the alarm's start would.
        Robolectric.buildService(ConfigService.class).create().startCommand(0, 1);
        // Lets the fetch's answer arrive and be stored.
        Host.settle(activity);
    }

    /** While the config server can't be reached, the alarm's fetch keeps the stored endpoints. */
    @Test
    public void aFailedFetchKeepsTheStoredEndpoints() throws Exception {
        Activity activity = Host.launch(Host.launcher());
        SettingsManager settings = SettingsManager.getInstance();
        settings.getSetting(SettingDefinition.END_POINT_PRODUCTION).set(ConfigConstants.STAGING_ENDPOINT);
        LocalServer.setReachable(false);
        // The finally block restores reachability and the production endpoint even if the service
        // throws.
        try {
            runConfigService(activity);
        } finally {
            LocalServer.setReachable(true);
            settings.getSetting(SettingDefinition.END_POINT_PRODUCTION).set(ConfigConstants.PRODUCTION_ENDPOINT);
        }
        // The production search endpoint from the first run's fetch is still stored.
        assertEquals("https://search.example.com/search?q=", settings.readString(SettingDefinition.END_POINT_SEARCH));
        assertEquals(SERVER + "/analytics?env=prd", settings.readString(SettingDefinition.END_POINT_ANALYTICS));
    }
}
