/*
 * Runs one configuration fetch per start, passing itself so a 200 response can stop it;
 * START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package com.fennenex.browser.config;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ConfigService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int densityDpi = getBaseContext().getResources().getDisplayMetrics().densityDpi;
        ConfigManager.getInstance(this).fetchEndpoints(this, densityDpi);
        return START_NOT_STICKY;
    }
}
