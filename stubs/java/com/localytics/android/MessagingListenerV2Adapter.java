// Stand-in for the Localytics Android SDK's messaging listener adapter (stubs/): the app overrides
// it to dress push notifications; left as is it changes nothing.
package com.localytics.android;

import android.support.v4.app.NotificationCompat;

public class MessagingListenerV2Adapter {

    public NotificationCompat.Builder localyticsWillShowPushNotification(NotificationCompat.Builder builder,
                                                                         PushCampaign campaign) {
        return builder;
    }
}
