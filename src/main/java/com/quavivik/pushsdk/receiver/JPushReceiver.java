/*
 * Handles broadcasts from the JPush SDK and passes them on to the push SDK's own services, but
 * only when running in the app's main process. A registration broadcast sends the registration id
 * to a service as a "register" bundle. A received custom message is reported to analytics and
 * converted into a QuavivikPushMessage. That message is passed on only when its version code is
 * not above the installed app's. A notification click is reported with the track id and mode from
 * its extras, and the converted message's action is then turned into an activity start by
 * createActionEvent. No state is kept between broadcasts.
 */
package com.quavivik.pushsdk.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.ups.JPushUPSManager;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pushsdk.PushSdkProvider;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.model.ExtraBean;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.model.QuavivikPushMessageConvertor;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.quavivik.pushsdk.utils.ExtraUtils;

import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.List;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The process check runs before anything else, so a receiver in a secondary process drops
        // the broadcast; isContinue also returns false whenever the process name cannot be found.
        if (!isContinue(context)) {
            Log.e("JPushReceiver", "onReceive other process, do nothing.");
            return;
        }

        Bundle bundle = intent.getExtras();

        // Action strings are compared constant-first, so a null action matches no branch and the
        // broadcast is ignored.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Bundle bundleServer = new Bundle();
            bundleServer.putString("type", "register");
            if (bundle != null) {
                // With no extras, arg1 is left unset; arg2 is always put as null.
                bundleServer.putString("arg1", bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            }
            bundleServer.putString("arg2", null);
            AndroidUtils.callService(context, "com.quavivik.pushsdk.server.REGISTER_ID", bundleServer, false);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // The analytics report comes before the payload is inspected, so every received
            // message is counted even if it is dropped below.
            String extraBILog = ExtraUtils.buildExtraBILog(context, true, true);
            AnalyticsReportHelper.report(context, AnalyticType.MESSAGE_JPUSH, PushSdkProvider.getUserId(context), "activity", "", 0, 0, extraBILog);

            String title;
            String message;
            String extra;
            if (bundle != null) {
                title = bundle.getString("cn.jpush.android.TITLE");
                message = bundle.getString("cn.jpush.android.MESSAGE");
                extra = bundle.getString("cn.jpush.android.EXTRA");
            } else {
                // Empty strings keep the convertor call defined; an empty message then fails the
                // isEmpty check and nothing is delivered.
                title = "";
                message = "";
                extra = "";
            }
            QuavivikPushMessageConvertor convertor = new QuavivikPushMessageConvertor();
            QuavivikPushMessage msg = convertor.convert(title, message, extra);
            if (!TextUtils.isEmpty(message) && msg != null) {
                // The version code stays 0 when it is missing or not numeric ("abc" makes parseInt
                // throw), and 0 passes any installed version of 0 or more; a message marked 12 on
                // an installed 10 is dropped, while one marked 10 is delivered.
                int extractVersionCode = 0;
                Log.e("PushSDK", "extract is NOT null");
                try {
                    extractVersionCode = Integer.parseInt(msg.getVersionCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // only deliver messages targeting this app version or older
                if (extractVersionCode <= AndroidUtils.getVersionCode(context)) {
                    Log.e("PushSDK", "call service");
                    AndroidUtils.callService(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", msg, 2);
                }
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.d("PushSDK", "ACTION_NOTIFICATION_OPENED time --> " + System.currentTimeMillis());
            Log.e("PushSDK", "Report Notification Click");
            String eBILog = ExtraUtils.buildExtraBILog(context, true, true);
            // The raw extras JSON is used both as the analytics payload and as input to the
            // convertor; when it is null, the BI log built above is reported instead.
            String extras = intent.getExtras().getString("cn.jpush.android.EXTRA");
            Log.e("PushSDK", "extras : " + extras);
            // If extractJson yields null, mode stays 0 and messageId stays empty in the click
            // report.
            int mode = 0;

            String messageId = "";
            ExtraBean extra = ExtraUtils.extractJson(extras);
            if (extra != null) {
                messageId = extra.getTrack();
                mode = extra.getMode();
            }
            Log.e("PushSDK", "JPushReceiver.mid => " + messageId);
            AnalyticsReportHelper.report(context, AnalyticType.OPENED, PushSdkProvider.getUserId(context), "notification", messageId, mode, 2, extras == null ? eBILog : extras);

            QuavivikPushMessageConvertor convertor = new QuavivikPushMessageConvertor();
            // On a click only the extras carry the action, so title and message are passed as
            // empty strings.
            QuavivikPushMessage msg = convertor.convert("", "", extras);

            // A failed conversion ends handling after the click is already reported, so no
            // activity is started.
            if (msg == null) {
                return;
            }
            LogUtils.d("PushSDK", "createActionEvent time --> " + System.currentTimeMillis());
            createActionEvent(context, msg.getAction(), msg.getWebUrl());
        }
    }

    /**
     * Returns true only when running in the app's main process.
     */
    private boolean isContinue(Context context) {
        try {
            // ActivityThread is loaded by reflection through the JPush class's loader without
            // running its initialisers; any failure on this path is caught below and gives false.
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, JPushUPSManager.class.getClassLoader());

            Object packageName;
            // From API 18 the static currentProcessName is called; older versions fetch the
            // current ActivityThread and ask it for getProcessName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Method currentProcessName = activityThread.getDeclaredMethod("currentProcessName");
                currentProcessName.setAccessible(true);
                packageName = currentProcessName.invoke(null);
            } else {
                Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Method getProcessName = activityThread.getDeclaredMethod("getProcessName");
                getProcessName.setAccessible(true);
                packageName = getProcessName.invoke(currentActivityThread.invoke(null));
            }
            // The main process is named exactly after the package, so a process named with an
            // added suffix does not match.
            if (packageName instanceof String) {
                return TextUtils.equals((String) packageName, context.getPackageName());
            }
            // Fallback when reflection returned a non-String such as null: the current pid is
            // looked up among running processes and its name compared; if the pid is not listed,
            // the result is false.
            int pid = android.os.Process.myPid();
            ActivityManager infos = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != infos) {
                List<ActivityManager.RunningAppProcessInfo> processInfos = infos.getRunningAppProcesses();
                if (null != processInfos && !processInfos.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo app : processInfos) {
                        if (app.pid == pid) {
                            return TextUtils.equals(context.getPackageName(), app.processName);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Log.d("TAG", "Unable to check ActivityThread for processName", t);
        }
        return false;
    }

    public void createActionEvent(Context context, String action, String weburl) {
        // The "http" prefix also covers "https" URLs.
        if (action.startsWith("http")) {
            LogUtils.d("PushSDK", "open action web");
            Intent mBrowseIntent = AndroidUtils.openWebIntent(action);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            mBrowseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mBrowseIntent);

        } else if (action.startsWith("luanch://")) {
            LogUtils.d("PushSDK", "open action LUANCH");
            try {
                Intent launchIntent = AndroidUtils.openLuanchIntent(context, action);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.d("PushSDK", "use action set  action ： " + action);
            Intent launchIntent = new Intent();
            boolean parseSuccess = false;
            try {
                launchIntent = Intent.parseUri(action, Intent.URI_INTENT_SCHEME);
                // Clearing component and selector leaves the parsed intent to be resolved only by
                // its action, data and categories, so the URI cannot name a class to start.
                launchIntent.setComponent(null);
                launchIntent.setSelector(null);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                parseSuccess = true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (!parseSuccess) {
                launchIntent.setData(Uri.parse(action));
            }
            // The action is overwritten even for a parsed intent, and setFlags replaces any flags
            // rather than adding to them.
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Start failures, such as no activity matching the intent, are caught so that the
            // receiver does not crash.
            try {
                context.startActivity(launchIntent);
                LogUtils.d("PushSDK", "startActivity time --> " + System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes each bundle entry on its own line, reading the notification id as an int, the
     * connection flag as a boolean and every other key as a string.
     */
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                    break;
                default:
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                    break;
            }
        }
        return sb.toString();
    }
}
