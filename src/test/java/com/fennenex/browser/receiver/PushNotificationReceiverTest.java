/*
 * Checks that a push message broadcast to the app becomes a push_notification_received analytics
 * event that carries the message's campaign key and value, as seen by the local server. Two
 * RECEIVE broadcasts go out: one with an empty data bundle, and one whose custom JSON holds a
 * campaign entry. Events are queued rather than sent at once. The test therefore starts
 * AnalyticsService up to ten times and scans what the server has received after each run.
 */
package com.fennenex.browser.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.fennenex.browser.Host;
import com.fennenex.browser.analytics.AnalyticsService;
import com.fennenex.browser.server.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationReceiverTest {

    @Test
    public void aPushMessageIsSentAsItsAnalyticsEventWithItsValues() throws Exception {
        // Launching the browser gives Host.settle an activity to settle after each broadcast.
        Activity browser = Host.launch(Host.launcher());
        Application app = RuntimeEnvironment.getApplication();
        // A message with no custom string in its data is passed over.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName()).putExtra("data", new Bundle()));
        Host.settle(browser);
        Bundle data = new Bundle();
        // The pair under "a" is expected back as the event's attributes: campaign as the key and
        // spring as the value.
        data.putString("custom", "{\"a\":{\"campaign\":\"spring\"}}");
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName()).putExtra("data", data));
        Host.settle(browser);

        // The analytics alarm's service sends the queued events, a batch at a time.
        JSONObject push = null;
        // At most 10 service starts, with start ids 0 to 9, stopping as soon as the event has been
        // seen.
        for (int batch = 0; push == null && batch < 10; batch++) {
            // A new service is created for each round and started directly, not through the alarm.
            Robolectric.buildService(AnalyticsService.class).create().startCommand(0, batch);
            Host.settle(browser);
            for (JSONObject event : LocalServer.received()) {
                // If several matching events have arrived, the last one scanned is kept.
                if (event.getString("name").equals("push_notification_received")) push = event;
            }
        }
        // The nested object's entry is split into separate key and value attributes.
        assertEquals("campaign", push.getJSONObject("attributes").getString("key"));
        assertEquals("spring", push.getJSONObject("attributes").getString("value"));
    }
}
