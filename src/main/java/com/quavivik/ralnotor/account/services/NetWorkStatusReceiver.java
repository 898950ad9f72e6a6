/*
 * Turns connectivity changes into one app-level broadcast: it reads the wifi and mobile states
 * from ConnectivityManager, picks one of four codes and sends ACTION_NETWORK_STATUS with it in
 * EXTRA_NETWORK_STATUS, which AccountService's NetworkReceiver consumes. The checks run in a fixed
 * order and each returns after sending, so exactly one code goes out per event.
 */
package com.quavivik.ralnotor.account.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态广播接收器
 */
public class NetWorkStatusReceiver extends BroadcastReceiver {

    /**
     * TAG
     */
    private static final String TAG = NetWorkStatusReceiver.class.getSimpleName();

    /**
     * 状态广播事件
     */
    public static final String ACTION_NETWORK_STATUS = "ACTION_NETWORK";

    /**
     * key
     */
    public static final String EXTRA_NETWORK_STATUS = "STATUS_NETWORK";

    /**
     * 移动网络
     */
    public static final int NETWORK_MOBILE = 0x01;

    /**
     * wifi网络
     */
    public static final int NETWORK_WIFI = 0x02;

    /**
     * 无网络
     */
    public static final int NETWORK_NONE = 0x03;
    /**
     * 其他网络状态
     */
    public static final int NETWORK_UNKNOWN = 0x04;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Each state stays null when the device reports no network info of that type.
        NetworkInfo.State mobile = null;
        NetworkInfo.State wifi = null;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }

        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }

        // MOBILE needs both radios known, wifi not connected and mobile connected; for example
        // wifi DISCONNECTED with mobile CONNECTED gives MOBILE.
        if ((null != wifi && null != mobile) && (NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == mobile)) {
            Intent networkIntent = new Intent(ACTION_NETWORK_STATUS);
            networkIntent.putExtra(EXTRA_NETWORK_STATUS, NETWORK_MOBILE);
            context.sendBroadcast(networkIntent);
            return;
        }

        // NONE needs wifi to be known and neither radio connected, so a device without a mobile
        // radio reports NONE when wifi is down.
        if ((null != wifi) && (NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED != mobile)) {
            Intent networkIntent = new Intent(ACTION_NETWORK_STATUS);
            networkIntent.putExtra(EXTRA_NETWORK_STATUS, NETWORK_NONE);
            context.sendBroadcast(networkIntent);
            return;
        }

        // Reached with wifi CONNECTED whatever mobile is, so when both are connected WIFI wins,
        // since the first check required wifi to be down.
        if ((null != wifi && NetworkInfo.State.CONNECTED == wifi)) {
            Intent networkIntent = new Intent(ACTION_NETWORK_STATUS);
            networkIntent.putExtra(EXTRA_NETWORK_STATUS, NETWORK_WIFI);
            context.sendBroadcast(networkIntent);
            return;
        }

        // Any remaining combination falls through to here, for example no wifi info at all.
        Intent networkIntent = new Intent(ACTION_NETWORK_STATUS);
        networkIntent.putExtra(EXTRA_NETWORK_STATUS, NETWORK_UNKNOWN);
        context.sendBroadcast(networkIntent);
    }
}
