package com.fennenex.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennenex.browser.utils.ApplicationHelper;

/**
 * Hands each push broadcast to the brand, which records its analytics payload.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ApplicationHelper.getBrandHelper().handlePushNotification(this, context, intent);
    }
}
