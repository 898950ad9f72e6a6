package com.quavivik.bisdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether a report may go out now.
 */
public class NetworkUtils {
    public static final int AVAILABLE = 0;
    public static final int NOT_AVAILABLE = 1;

    /**
     * NOT_AVAILABLE without a connection, or when onlyWifi is set and the connection is not Wi-Fi.
     */
    public static int isNetworkAvailable(Context context, boolean onlyWifi) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NOT_AVAILABLE;
        }
        if (onlyWifi && info.getType() != ConnectivityManager.TYPE_WIFI) {
            return NOT_AVAILABLE;
        }
        return AVAILABLE;
    }
}
