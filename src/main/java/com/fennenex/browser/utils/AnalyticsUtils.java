package com.fennenex.browser.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennenex.browser.NtentBaseApplication;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Identifiers and device facts that go with analytics.
 */
public final class AnalyticsUtils {

    private static final String PREFS = "analytics_utils_prefs";
    private static final String KEY_UID = "keyUid";

    private static final String AD_ID_SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String AD_ID_SERVICE_PACKAGE = "com.google.android.gms";
    private static final String AD_ID_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private static String uid;

    private AnalyticsUtils() {
    }

    /**
     * This install's browser id (the X-BID value): a random UUID made on first use and stored.
     */
    public static synchronized String getUid() {
        if (uid == null) {
            SharedPreferences prefs = NtentBaseApplication.getAppContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            uid = prefs.getString(KEY_UID, null);
            if (uid == null) {
                uid = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_UID, uid).apply();
            }
        }
        return uid;
    }

    /**
     * The package that opens web links by default, "" when the user has chosen none (the system
     * chooser answers). The answer is also stored as DEFAULT_BROWSER.
     */
    public static String getDefaultBrowser(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String pkg = info == null || info.activityInfo == null
                || "android".equals(info.activityInfo.packageName) ? "" : info.activityInfo.packageName;
        SettingsManager.getInstance().getSetting(SettingDefinition.DEFAULT_BROWSER).set(pkg);
        return pkg;
    }

    /**
     * The device's advertising id from the Play services identifier service, or null when that
     * service is missing or does not answer. Blocks: never call it on the main thread, which
     * delivers the service connection.
     */
    public static String getAdvertisingId(Context context) {
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(AD_ID_SERVICE_ACTION).setPackage(AD_ID_SERVICE_PACKAGE);
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
        } catch (SecurityException e) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = binders.poll(5, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            data.writeInterfaceToken(AD_ID_INTERFACE);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (InterruptedException | RemoteException e) {
            return null;
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
        }
    }
}
