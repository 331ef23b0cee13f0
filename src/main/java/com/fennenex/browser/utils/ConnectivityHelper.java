package com.fennenex.browser.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * Answers about the device's network connections.
 */
public final class ConnectivityHelper {

    private ConnectivityHelper() {
    }

    private static ConnectivityManager manager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * True when the active network is connected, whatever its type.
     */
    public static boolean hasAnyConnection(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is a connected mobile (cellular) network.
     */
    public static boolean isCell(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * True when a mobile network is connected and no network of another type (Wi-Fi, ethernet...)
     * is, so that requests can only go through the carrier.
     */
    public static boolean isOnlyCell(Context context) {
        ConnectivityManager cm = manager(context);
        boolean cell = false;
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(network);
            if (info == null || !info.isConnected()) {
                continue;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
            cell = true;
        }
        return cell;
    }
}
