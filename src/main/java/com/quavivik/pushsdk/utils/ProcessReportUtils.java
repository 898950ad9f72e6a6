/*
 * Reports the health of the device's push channels to analytics. reportPushState picks the
 * channels from ApplicationParticipant.isMi: Xiaomi push alone, or JPush and Getui otherwise. Each
 * report builds three 0/1 flags, whether the push SDK is alive, whether it is connected and
 * whether a network is active, logs them as a small JSON string and sends them with the user id to
 * AnalyticsReportHelper under a channel-specific type and event name. The connected flag is forced
 * to 0 whenever the alive or network flag is 0.
 */
package com.quavivik.pushsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.pushsdk.ApplicationParticipant;
import com.quavivik.pushsdk.PushSdkProvider;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class ProcessReportUtils {

    private static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // Any active network counts, whatever its connection state; a null context or
                // missing ConnectivityManager yields false.
                return mNetworkInfo != null;
            }
        }
        return false;
    }


    private static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager != null) {
            // At most 500 running services are inspected.
            List<ActivityManager.RunningServiceInfo> runningService = myManager
                    .getRunningServices(500);
            if (runningService.size() <= 0) {
                return isWork;
            }
            for (ActivityManager.RunningServiceInfo service : runningService) {
                String mName = service.service.getClassName();
                // The test is whether the expected name contains each running class name, so an
                // exact match or any running class name that is part of serviceName counts.
                if (serviceName.contains(mName)) {
                    isWork = true;
                    break;
                }
            }
        }

        return isWork;
    }


    private static boolean isPushConnected(Context context, String pushType) {

            // Returns JPush's connection state for every pushType value, including getui and
            // mipush.
            return JPushInterface.getConnectionState(context);

    }

    // 极光状态上报
    private static void reportJPushState(Context context) {
        String serviceName = "cn.jpush.android.service.PushService";
        int sdk_alive = isServiceWork(context, serviceName) ? 1 : 0;

        int is_connected = 0;
        is_connected = isPushConnected(context, "jpush") ? 1 : 0;

        int is_network = isNetworkConnected(context) ? 1 : 0;

        // Example: service running and JPush connected but no active network gives sdk_alive 1,
        // is_connected 0, is_network 0.
        if (sdk_alive == 0 || is_network == 0)
            is_connected = 0;
        String extra = String.format("{\"sdk_alive\":%d,\"is_connected\":%d,\"is_network\":%d}",
                sdk_alive, is_connected, is_network);
        Log.e("PushSDK", extra);
        AnalyticsReportHelper.report(context, AnalyticType.STATUS_JPUSH, PushSdkProvider.getUserId(context),
                "jpush_sdk_online", "", 0, 0, extra);
    }

    // 个推状态上报
    private static void reportGetuiState(Context context) {
        String serviceName = "com.igexin.sdk.PushService";
        int sdk_alive = isServiceWork(context, serviceName) ? 1 : 0;

        int is_connected = 0;
        is_connected = isPushConnected(context, "getui") ? 1 : 0;

        int is_network = isNetworkConnected(context) ? 1 : 0;

        if (sdk_alive == 0 || is_network == 0)
            is_connected = 0;
        String extra = String.format("{\"sdk_alive\":%d,\"is_connected\":%d,\"is_network\":%d}",
                sdk_alive, is_connected, is_network);
        Log.e("PushSDK", extra);
        AnalyticsReportHelper.report(context, AnalyticType.STATUS_GETUI, PushSdkProvider.getUserId(context),
                "getui_sdk_online", "", 0, 0, extra);
    }


    // 小米推送的连接状态上报，单独处理
    private static void reportMipushState(Context context) {
        // Alive here means MiPushClient reports that MIUI push should be used, not that a service
        // was found running.
        int sdk_alive = MiPushClient.shouldUseMIUIPush(context) ? 1 : 0;

        int is_connected = 0;
        is_connected = isPushConnected(context, "mipush") ? 1 : 0;

        int is_network = isNetworkConnected(context) ? 1 : 0;

        if (sdk_alive == 0 || is_network == 0) {
            is_connected = 0;
        }
        String extra = String.format("{\"sdk_alive\":%d,\"is_connected\":%d,\"is_network\":%d}",
                sdk_alive, is_connected, is_network);
        Log.e("PushSDK", extra);
        AnalyticsReportHelper.report(context, AnalyticType.STATUS_MIPUSH, PushSdkProvider.getUserId(context),
                "mipush_sdk_online", "", 0, 0, extra);
    }

    // 按当前推送通道上报连接状态
    public static void reportPushState(Context context) {
        // The Xiaomi branch sends only the mipush report; the other branch sends the JPush report
        // first, then the Getui one.
        if (ApplicationParticipant.isMi) {
            reportMipushState(context);
        } else {
            reportJPushState(context);
            reportGetuiState(context);
        }
    }
}
