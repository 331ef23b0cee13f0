// Stand-in for the Localytics Android SDK (stubs/): keeps what the app hands it (app key from the
// manifest, customer id, custom dimensions, tagged events, push sender) and sends nothing anywhere.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Localytics {

    /** One event given to tagEvent. */
    public static final class Event {
        public final String name;
        public final Map<String, String> attributes;

        Event(String name, Map<String, String> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static String sAppKey;
    private static MessagingListenerV2Adapter sMessagingListener;
    private static Intent sLastIntent;
    private static String sPushSenderId;
    private static String sCustomerId;
    private static final Map<Integer, String> sCustomDimensions = new HashMap<Integer, String>();
    private static final List<Event> sEvents = new ArrayList<Event>();
    private static FragmentActivity sInAppMessageActivity;

    private Localytics() { }

    /**
     * Reads the app key from the manifest's LOCALYTICS_APP_KEY meta-data.
     */
    public static synchronized void autoIntegrate(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            // Only the key is read here; the real SDK's autoIntegrate also registers lifecycle
            // callbacks that open and close sessions, which this stub does not.
            sAppKey = info.metaData == null ? null : info.metaData.getString("LOCALYTICS_APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            sAppKey = null;
        }
    }

    /**
     * Null until autoIntegrate ran.
     */
    public static synchronized String getAppKey() {
        return sAppKey;
    }

    public static synchronized void setMessagingListener(MessagingListenerV2Adapter listener) {
        sMessagingListener = listener;
    }

    public static synchronized void onNewIntent(Activity activity, Intent intent) {
        sLastIntent = intent;
    }

    public static synchronized void registerPush(String senderId) {
        sPushSenderId = senderId;
    }

    public static synchronized void setCustomerId(String customerId) {
        sCustomerId = customerId;
    }

    public static synchronized void setCustomDimension(int dimension, String value) {
        sCustomDimensions.put(dimension, value);
    }

    public static synchronized void setInAppMessageDisplayActivity(FragmentActivity activity) {
        sInAppMessageActivity = activity;
    }

    public static synchronized void tagEvent(String eventName, Map<String, String> attributes) {
        // The event is only copied into memory here, while the real SDK queues it for upload.
        sEvents.add(new Event(eventName, attributes == null ? null : new HashMap<String, String>(attributes)));
    }
}
