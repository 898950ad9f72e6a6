package com.quavivik.pushsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.pushsdk.model.QuavivikPushMessage;

import java.util.Map;

/**
 * The push SDK's helpers: what the push channels hand to the push service
 * ({@code com.quavivik.pushsdk.service.PushSdkService}), the app's version and channel, and the
 * intents that a message's action opens.
 */
public class AndroidUtils {

    private static final String PUSH_SERVICE = "com.quavivik.pushsdk.service.PushSdkService";

    private static String sChannel;

    /**
     * A channel's result (register id, alias or tags set) for the push service: the bundle is its
     * "data" (type, arg1, arg2).
     */
    public static void callService(Context context, String action, Bundle data, boolean isMi) {
        context.startService(new Intent(action).setClassName(context, PUSH_SERVICE)
                .putExtra("data", data).putExtra("isMi", isMi));
    }

    public static void callService(Context context, String action, Map<String, String> params, boolean isMi) {
        Bundle data = new Bundle();
        for (Map.Entry<String, String> param : params.entrySet()) {
            data.putString(param.getKey(), param.getValue());
        }
        callService(context, action, data, isMi);
    }

    /**
     * A message that a channel delivered (type 1 MiPush, 2 JPush, 3 Getui) for the push service,
     * with its track id as the message id.
     */
    public static void callService(Context context, String action, QuavivikPushMessage message, int type) {
        context.startService(new Intent(action).setClassName(context, PUSH_SERVICE)
                .putExtra("data", message).putExtra("msg_id", message.getTrack()).putExtra("type", type));
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return DeviceUtils.getVersionCode(context);
    }

    /**
     * The channel that {@link #setChannel} gave, else the app's ANS_CHANNEL meta-data.
     */
    public static String getChannel(Context context) {
        return sChannel != null ? sChannel : PackageUtils.getMetaData(context, "ANS_CHANNEL");
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static Intent openWebIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * luanch://package starts that app (this one when the package is left out).
     */
    public static Intent openLuanchIntent(Context context, String url) throws PackageManager.NameNotFoundException {
        String packageName = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return intent;
    }

    public static String getMd5Hash(String text) {
        return SecurityUtils.MD5.get32MD5String(text);
    }

    public static class Program {

        public static int getApplicationIconId(Context context, String packageName)
                throws PackageManager.NameNotFoundException {
            return context.getPackageManager().getApplicationInfo(packageName, 0).icon;
        }
    }
}
