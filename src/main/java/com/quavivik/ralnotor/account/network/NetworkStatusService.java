/*
 * Keeps a receiver for the network status broadcast registered for as long as the service lives.
 * The receiver is registered in onCreate and unregistered in onDestroy. It converts the integer
 * extra to a NetworkStatus and hands it, with the receiving context, to LoginStateManager.
 */
package com.quavivik.ralnotor.account.network;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import common.LoginStateManager;
import common.ActionLogger;

public class NetworkStatusService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        startListening();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopListening();
    }

    /**
     * The field is non-null only between startListening and stopListening, and both methods use it
     * as a guard so that registration happens at most once.
     */
    private NetworkChangeReceiver receiver;

    private void startListening() {
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(NetWorkStatusReceiver.ACTION_NETWORK_STATUS);
            if(receiver.getDebugUnregister())
            {
               unregisterReceiver(receiver);
            }
            registerReceiver(receiver, filter);
        }
    }

    private void stopListening() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Clearing the field allows a later startListening to register again and keeps a
            // second stopListening from unregistering twice.
            receiver = null;
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActionLogger.debug("NetworkReceiver.onReceive");
            if (context == null) {
                return;
            }

            if (NetWorkStatusReceiver.ACTION_NETWORK_STATUS.equals(intent.getAction())) {
                // A missing extra defaults to TYPE_NONE, so it is reported as none rather than
                // unknown; a value outside the four codes hits default and stays unknown.
                int networkstu = intent.getIntExtra(NetWorkStatusReceiver.EXTRA_NETWORK_STATUS, NetWorkStatusReceiver.TYPE_NONE);
                NetworkStatus networkStatus = NetworkStatus.unknown;
                switch (networkstu) {
                    case NetWorkStatusReceiver.TYPE_MOBILE:
                        networkStatus = NetworkStatus.mobile;
                        break;
                    case NetWorkStatusReceiver.TYPE_WIFI:
                        networkStatus = NetworkStatus.wifi;
                        break;
                    case NetWorkStatusReceiver.TYPE_NONE:
                        networkStatus = NetworkStatus.none;
                        break;
                    case NetWorkStatusReceiver.TYPE_UNKNOWN:
                        networkStatus = NetworkStatus.unknown;
                        break;
                    default:
                        break;
                }
                ActionLogger.info("cc_account_sdk", " netwrokStatusChanged\uff1a networkStatus = " + networkStatus);
                // Forwards every recognised broadcast, including unchanged statuses, since no
                // previous value is kept.
                LoginStateManager.getInstance().onNetworkStatusChanged(context, networkStatus);
            }
        }
    }
}
