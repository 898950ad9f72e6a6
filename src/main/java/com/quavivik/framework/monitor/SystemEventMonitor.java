package com.quavivik.framework.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.app.RunTimeManager;

/**
 * Watches the system's events for the application's listeners: network changes and the phone's
 * call state. A receiver is registered while it has listeners.
 */
public class SystemEventMonitor {

    private static SystemEventMonitor sInstance;

    private final NetworkEventReceiver mNetworkReceiver = new NetworkEventReceiver(this);
    private TelephonyEvenReceiver mTelephonyReceiver;

    public static synchronized SystemEventMonitor instance() {
        if (sInstance == null) {
            sInstance = new SystemEventMonitor();
        }
        return sInstance;
    }

    public Context getContext() {
        return RunTimeManager.instance().getApplicationContext();
    }

    public void addListener(NetworkEventListener listener) {
        mNetworkReceiver.addListener(listener);
    }

    public void removeListener(NetworkEventListener listener) {
        mNetworkReceiver.removeListener(listener);
    }

    public void addListener(TelephonyEventListener listener) {
        telephonyReceiver().addListener(listener);
    }

    public void removeListener(TelephonyEventListener listener) {
        telephonyReceiver().removeListener(listener);
    }

    private synchronized TelephonyEvenReceiver telephonyReceiver() {
        if (mTelephonyReceiver == null) {
            mTelephonyReceiver = new TelephonyEvenReceiver(this);
        }
        return mTelephonyReceiver;
    }

    void registerBroadcastReceiver(IntentFilter filter, BroadcastReceiver receiver) {
        getContext().registerReceiver(receiver, filter);
    }

    void unregisterBroadcastReceiver(BroadcastReceiver receiver) {
        try {
            getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // was not registered
        }
    }

    static class NetworkEventReceiver extends SystemEventReceiver<NetworkEventListener> {

        NetworkEventReceiver(SystemEventMonitor monitor) {
            super(monitor);
        }

        @Override
        public IntentFilter buildIntentFilter() {
            return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            for (NetworkEventListener listener : mEventListeners.toArray(new NetworkEventListener[0])) {
                listener.onNetworkStatusChanged(NetworkUtils.getNetworkInfo(context));
            }
        }
    }
}
