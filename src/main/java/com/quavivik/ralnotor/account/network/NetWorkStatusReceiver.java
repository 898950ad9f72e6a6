/*
 * Turns a connectivity change into a private broadcast that carries one of four integer status
 * codes. onReceive does not read the incoming intent. It asks ConnectivityManager for the current
 * wifi and mobile states and picks a code. It then sends an intent with action
 * ACTION_NETWORK_STATUS and the code under EXTRA_NETWORK_STATUS, and NetworkStatusService's inner
 * receiver maps that code to a NetworkStatus.
 */
package com.quavivik.ralnotor.account.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStatusReceiver extends BroadcastReceiver {
    private static final String TAG = NetWorkStatusReceiver.class.getSimpleName();
    /**
     * These values travel as the int extra and are matched by a switch in NetworkStatusService, so
     * a changed value must change there too.
     */
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_NONE = 3;
    public static final int TYPE_UNKNOWN = 4;
    public static final String ACTION_NETWORK_STATUS = "ACTION_NETWORK";

    public static final String EXTRA_NETWORK_STATUS = "STATUS_NETWORK";

    @Override
    public void onReceive(Context context, Intent intent) {

        NetworkInfo.State wifiState = null;
        NetworkInfo.State mobileState = null;
        ConnectivityManager conMgr=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means the device has no network of that type, and its state then
        // stays null for the checks below.
        if(conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
        {
            wifiState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }
        if(conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
        {
            mobileState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }
        // The intent names only an action, so any receiver registered for that action gets it.
        final Intent netIntent  = new Intent(ACTION_NETWORK_STATUS);
        // The mobile case needs both states to be present; none needs wifi present and neither
        // connected, so a device without a mobile radio reports none. A connected wifi wins
        // whatever mobile reports. Without wifi info and connected mobile, the result is
        // TYPE_UNKNOWN.
        if(wifiState != null && mobileState != null  && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState){
            netIntent.putExtra(EXTRA_NETWORK_STATUS,TYPE_MOBILE);
        }else if(wifiState != null  && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState ){
            netIntent.putExtra(EXTRA_NETWORK_STATUS,TYPE_NONE);
        }else if(wifiState != null && NetworkInfo.State.CONNECTED == wifiState){
            netIntent.putExtra(EXTRA_NETWORK_STATUS,TYPE_WIFI);
        }else{
            netIntent.putExtra(EXTRA_NETWORK_STATUS,TYPE_UNKNOWN);
        }
        // Each call puts exactly one extra, because the four branches cover every case.
        context.sendBroadcast(netIntent);
    }
}
