package com.fennenex.browser.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fennenex.browser.Host;
import com.fennenex.browser.analytics.AnalyticsService;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class PushNotificationReceiverTest {

    @Test
    public void aPushMessageIsRecordedAsItsAnalyticsEvent() throws Exception {
        // The analytics endpoint: a local server keeping each event it is sent.
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                JSONArray events = new JSONArray(Uri.parse(exchange.getRequestURI().toString()).getQueryParameter("events"));
                for (int i = 0; i < events.length(); i++) received.add(events.getJSONObject(i));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Activity browser = Host.launch(Host.launcher());
            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_ANALYTICS)
                    .set("http://127.0.0.1:" + server.getAddress().getPort() + "/events");

            Application app = RuntimeEnvironment.getApplication();
            Bundle data = new Bundle();
            data.putString("custom", "{\"a\":{\"campaign\":\"spring\"}}");
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .addCategory(app.getPackageName()).setPackage(app.getPackageName()).putExtra("data", data));
            Host.settle(browser);

            JSONObject push = null;
            for (int tries = 0; push == null && tries < 10; tries++) {
                Robolectric.buildService(AnalyticsService.class).create().startCommand(0, tries);
                Host.settle(browser);
                for (JSONObject event : received) {
                    if (event.getString("name").equals("push_notification_received")) push = event;
                }
            }
            assertEquals("campaign", push.getJSONObject("attributes").getString("key"));
            assertEquals("spring", push.getJSONObject("attributes").getString("value"));
        } finally {
            server.stop(0);
        }
    }
}
