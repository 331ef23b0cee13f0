package com.fennenex.browser.analytics;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;

import com.fennenex.browser.Host;
import com.fennenex.browser.server.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {

    /** The time let pass: alarms are set on the wall clock, which the test can't move. */
    private long passed;

    /**
     * The events of the first run (the config fetch's among them) go to END_POINT_ANALYTICS when
     * the timer's alarm fires; an upload that fails keeps them for the next one, and each is sent once.
     */
    @Test
    public void recordedEventsAreSentOnTheTimerOnce() throws Exception {
        Activity activity = Host.launch(Host.launcher());
        int before = LocalServer.received().size();
        LocalServer.setReachable(false);
        try {
            fifteenMinutesLater(activity);
        } finally {
            LocalServer.setReachable(true);
        }
        assertEquals(before, LocalServer.received().size());

        fifteenMinutesLater(activity);
        List<String> names = new ArrayList<>();
        for (JSONObject event : LocalServer.received().subList(before, LocalServer.received().size())) {
            names.add(event.getString("name"));
        }
        assertTrue(names.toString(), names.contains("endpoint_sync_completed"));

        int sent = LocalServer.received().size();
        fifteenMinutesLater(activity);
        assertEquals(sent, LocalServer.received().size());
    }

    /** Lets 15 minutes pass: fires the alarms then due and runs the services they start. */
    private void fifteenMinutesLater(Activity activity) throws Exception {
        passed += AlarmManager.INTERVAL_FIFTEEN_MINUTES;
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis() + passed) alarms.fireAlarm(alarm);
        }
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
        Host.settle(activity);
    }
}
