package com.fennenex.browser.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Woken by an alarm to send the queued internal analytics events; it stops itself once the
 * request is answered.
 */
public class AnalyticsService extends Service {

    /**
     * A fixed request code with FLAG_UPDATE_CURRENT replaces an earlier alarm instead of adding one.
     * The first run is one interval from now.
     */
    public static void setAlarmIntent(Context context) {
        Intent intent = new Intent(context, AnalyticsService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AnalyticsManager.getInstance(this).sendEvents(this);
        return START_NOT_STICKY;
    }
}
