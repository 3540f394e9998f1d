/*
 * Classifies the active connection using ConnectivityManager and checks it against a permission
 * flag. The result of getNetworkType fits the first argument of isNetworkAllowed.
 */
package com.ixrodor.meeting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type checks. Types: 0 none, 1 WiFi, 2 mobile (or other). Flags: 1 WiFi only, 2 any.
 */
public final class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is not yet connected all count
        // as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than WiFi, such as ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isNetworkAllowed(int networkType, int flags) {
        if (networkType == NETWORK_NONE) {
            return false;
        }
        // Examples: type 1 with flag 1 gives true, type 2 with flag 1 gives false, and type 2 with
        // flag 2 gives true. Any flag of 2 or more also allows mobile.
        return flags >= 2 || networkType == NETWORK_WIFI;
    }
}
