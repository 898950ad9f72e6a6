/*
 * Runs a started Android service that holds a CONNECTIVITY_ACTION broadcast receiver for its
 * lifetime, and the static helpers start and stop it while logging and swallowing any failure.
 * onCreate registers the receiver and onDestroy unregisters it. On each broadcast the receiver
 * reads the legacy wifi and mobile NetworkInfo states, reduces them to one of four int codes and
 * maps that code to a NetworkStatus. It then marks the action session broken on none or unknown
 * and notifies CCAccountNotifyManager.
 */
package com.quavivik.ralnotor.account.network.guarder;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.network.NetworkStatus;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.hjaction.client.HJActionSession;

public class NetworkStatusService extends Service {

    /**
     * startService 开启服务
     *
     * @param ctx
     */
    public static void startService(Context ctx) {
        // Any Throwable is caught and logged, so callers never see a failure; the success log
        // means only that the call returned.
        try {
            ctx.startService(new Intent(ctx, NetworkStatusService.class));
            LogUtils.d("cc_account_sdk", "startNetworkService success");
        } catch (Throwable e) {
            LogUtils.d("cc_account_sdk", "startNetworkService failure");
            LogUtils.d("cc_account_sdk", e.getMessage());
        }
    }

    /**
     * stopService 关闭服务
     *
     * @param ctx
     */
    public static void stopService(Context ctx) {
        // Failures are logged and swallowed, as in startService.
        try {
            ctx.stopService(new Intent(ctx, NetworkStatusService.class));
            LogUtils.d("cc_account_sdk", "stopNetworkService success");
        } catch (Throwable e) {
            LogUtils.d("cc_account_sdk", "stopNetworkService failure");
            LogUtils.d("cc_account_sdk", e.getMessage());
        }
    }

    /**
     * 网络状态变化监听的广播
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifiState = null;
            NetworkInfo.State mobileState = null;
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            }
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            }
            // Wifi wins whenever it is connected. Mobile needs both infos present and wifi not
            // connected; none needs wifi info present and neither connected, so a device without a
            // mobile radio reports none. Anything else stays unknown, e.g. no wifi info.
            int status = STATUS_UNKOWN;
            // For example, wifi DISCONNECTED with mobile CONNECTED takes this branch, while wifi
            // CONNECTED with mobile CONNECTED skips the first two branches and lands on wifi.
            if (wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                // 手机波
                status = STATUS_MOBILE;
            } else if (wifiState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                // 两者不可用
                status = STATUS_NONE;
            } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                // wifi可用
                status = STATUS_WIFI;
            }

            NetworkStatus networkStatus = NetworkStatus.unknown;
            // status is only ever assigned one of the four codes, so the default branch is never
            // reached.
            switch (status) {
                case STATUS_MOBILE:
                    networkStatus = NetworkStatus.mobile;
                    break;
                case STATUS_WIFI:
                    networkStatus = NetworkStatus.wifi;
                    break;
                case STATUS_NONE:
                    networkStatus = NetworkStatus.none;
                    break;
                case STATUS_UNKOWN:
                    networkStatus = NetworkStatus.unknown;
                    break;
                default:
                    break;
            }

            LogUtils.d("cc_account_sdk", "NetWorkStatusReceiver onReceive: networkStatus = " + networkStatus);

            // unknown is treated like none here, so a device that reports no wifi info ends the
            // action session on every connectivity broadcast.
            if (NetworkStatus.none == networkStatus || NetworkStatus.unknown == networkStatus) {
                HJActionSession.getInstance().broken(CCAccountSDK.getInstance().getUserId());
            }

            // The receiver runs on the thread that delivers the broadcast, which is the main
            // thread for a receiver registered without a handler, and its context is passed on to
            // the listeners.
            CCAccountNotifyManager.getInstance().notifyNetworkStatusChanged(context, networkStatus);
        }
    }

    /**
     * Intermediate codes the receiver computes before mapping them to NetworkStatus values.
     */
    public static final int STATUS_MOBILE = 1; // 移动网络
    public static final int STATUS_WIFI = 2;  // wifi
    public static final int STATUS_NONE = 3;  // 无网络
    public static final int STATUS_UNKOWN = 4; // 未知网络

    /**
     * Set on registration and cleared on unregistration, so repeated register or unregister calls
     * do nothing.
     */
    private NetworkReceiver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopService relies on this unregistering to stop broadcasts from reaching the receiver.
        unregisterBroadcast();
    }

    private void registerBroadcast() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (networkReceiver.getDebugUnregister()) {
                unregisterReceiver(networkReceiver);
            }
            registerReceiver(networkReceiver, filter);
        }
    }

    private void unregisterBroadcast() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

}
