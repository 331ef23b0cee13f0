/*
 * Opens the QA settings screen with the brand helper's intent after a normal launch. It checks
 * that the screen lists one row per SettingDefinition plus an advertising id row. Tapping the
 * staging radio stores endpoint set 1 and starts ConfigService, and once due alarms are fired the
 * analytics endpoint ends in env=stg. The session timer radios store 10000 or 300000 ms, and
 * choosing one resets the overlay session count.
 */
package com.fennenex.browser.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.config.ConfigService;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.ApplicationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QaSettingsTest {

    /** The overflow menu shows QA settings on debug builds only; this build is not one. */
    @Test
    public void qaSettingsSwitchesTheEndpointSetAndTheSessionTimerAndListsTheSettings() throws Exception {
        Host.launch(Host.launcher());
        Activity qa = Host.launch(ApplicationHelper.getBrandHelper().createQaSettingsIntent());
        SettingsManager settings = SettingsManager.getInstance();
        ViewGroup list = (ViewGroup) Host.find(Host.lay(qa), "qaSettingsContainer");
        // The advertising id's row comes last, once the id service has answered or timed out (5 s).
        for (int i = 0; i < 8 && list.getChildCount() == SettingDefinition.values().length; i++) Host.settle(qa);
        assertEquals(SettingDefinition.values().length + 1, list.getChildCount());
        // Rows follow SettingDefinition ordinals, each showing the name, a newline, then the
        // value; the production endpoint reads 0 before the switch.
        assertEquals("END_POINT_PRODUCTION\n0", ((TextView) list.getChildAt(SettingDefinition.END_POINT_PRODUCTION.ordinal())).getText().toString());

        // Clearing started services first makes peekNextStartedService return the service the
        // radio tap starts, not one left over from launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Host.find(Host.lay(qa), "radio_stg").performClick();
        assertEquals(1, settings.readInt(SettingDefinition.END_POINT_PRODUCTION));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(ConfigService.class.getName(), service.getComponent().getClassName());
        // Due alarms are fired before the analytics endpoint is read, which must then end in
        // env=stg.
        Host.fireDueAlarms(qa);
        assertTrue(settings.readString(SettingDefinition.END_POINT_ANALYTICS).endsWith("env=stg"));

        // The count is set to 3 first, so the 0 read below shows that choosing a timer resets it.
        settings.getSetting(SettingDefinition.OVERLAY_SESSION_COUNT).set(3);
        Host.find(Host.lay(qa), "radio_ten_seconds").performClick();
        assertEquals(10000L, (long) settings.readLong(SettingDefinition.ANALYTICS_SESSION_TIMER));
        assertEquals(0, settings.readInt(SettingDefinition.OVERLAY_SESSION_COUNT));
        Host.find(Host.lay(qa), "radio_default").performClick();
        assertEquals(300000L, (long) settings.readLong(SettingDefinition.ANALYTICS_SESSION_TIMER));
    }
}
