/*
 * Tests MSISDNHelper's carrier number lookup against LocalServer. Changes collects each
 * MSISDNChangedEvent from the shared bus. The first test stores an earlier number and an
 * achievements time of 5, launches the app, and expects the server's number for the loopback
 * address to be stored, announced once, and the time reset to 0. The second expects an endpoint
 * containing "{appid}" to end in onError. The third adds a connected Wi-Fi network and expects no
 * number after launch.
 */
package com.fennenex.browser.features.balancecheck;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fennenex.browser.Host;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.MSISDNChangedEvent;
import com.fennenex.browser.server.LocalServer;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Robolectric's device is on a cellular network only, unless a test adds another. */
@RunWith(RobolectricTestRunner.class)
public class MSISDNHelperTest {

    public static class Changes implements EventReceiver {
        final List<String> numbers = new ArrayList<>();

        @ReceivesEvent(MSISDNChangedEvent.class)
        public void onChanged(MSISDNChangedEvent event) {
            numbers.add(event.getMsisdn());
        }

        @Override
        public void onRegisteredToBus(int handlerCount) {
        }
    }

    /**
     * The start's checks store the number the carrier gives and tell it once, although they ask
     * more than once; a new number resets the achievements' time.
     */
    @Test
    public void onCellularTheStartStoresTheCarriersNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An earlier number is stored beforehand, so the carrier's answer replaces an existing
        // one.
        MSISDNHelper.storeMSISDN(context, "77010000000");
        SettingsManager.getInstance().getSetting(SettingDefinition.ACHIEVEMENTS_AS_OF_TIME).set(5L);
        // Delivers anything posted so far, so Changes sees only the events of the launch.
        shadowOf(Looper.getMainLooper()).idle();
        Changes changes = new Changes();
        // Registered before the launch; the finally block unregisters it because the bus is shared
        // by the tests of one JVM.
        OttoBus.getInstance().register(changes);
        try {
            Activity activity = Host.launch(Host.launcher());
            // LocalServer gives each client address a number; requests from this JVM come from
            // loopback.
            String number = LocalServer.msisdnFor(InetAddress.getLoopbackAddress());
            assertEquals(number, MSISDNHelper.getMSISDN(activity));
            // Only one event, although the start asks for the number more than once.
            assertEquals(Collections.singletonList(number), changes.numbers);
            // The new number takes the achievements time from 5 back to 0.
            assertEquals(0L, (long) SettingsManager.getInstance().readLong(SettingDefinition.ACHIEVEMENTS_AS_OF_TIME));
        } finally {
            OttoBus.getInstance().unregister(changes);
        }
    }

    @Test
    public void aSmartRouterEndpointIsNotAskedAndAnswersWithAnError() throws Exception {
        SettingsManager settings = SettingsManager.getInstance();
        String endpoint = settings.readString(SettingDefinition.END_POINT_CARRIER_ID);
        // An endpoint with a placeholder that the helper does not request.
        settings.getSetting(SettingDefinition.END_POINT_CARRIER_ID).set("https://carrier.example/{appid}/msisdn");
        final CountDownLatch error = new CountDownLatch(1);
        try {
            MSISDNHelper.checkAndStoreMSISDN(RuntimeEnvironment.getApplication(), new MSISDNRequest.MSISDNListener() {
                @Override
                public void onMSDISDN(String msisdn) {
                }

                @Override
                public void onError(String msg) {
                    error.countDown();
                }
            });
            // Waits at most 5 seconds; false if onError never came.
            assertTrue(error.await(5, TimeUnit.SECONDS));
        } finally {
            // Puts back the endpoint read earlier, as the settings outlive the test.
            settings.getSetting(SettingDefinition.END_POINT_CARRIER_ID).set(endpoint);
        }
    }

    @Test
    public void withWifiTooNoNumberIsAsked() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Adds the Wi-Fi network, with network id 7, beside the cellular one.
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(7), wifi);

        Activity activity = Host.launch(Host.launcher());
        // No number was stored.
        assertNull(MSISDNHelper.getMSISDN(activity));
    }
}
