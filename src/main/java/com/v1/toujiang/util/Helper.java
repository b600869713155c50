/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. A null
 * context, manager or network counts as no connection.
 */
package com.v1.toujiang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class Helper {

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        // This may be null when no network is active, and each caller treats null as false.
        return cm.getActiveNetworkInfo();
    }

    /**
     * True when a network is connected.
     */
    public static boolean checkConnection(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the connected network is wifi.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A connected mobile network, or any other type that is not wifi, returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when a network is connected and reported available.
     */
    public static boolean checkConnectionIsGood(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Stricter than checkConnection: the network must be both connected and reported as
        // available.
        return info.isAvailable();
    }
}
