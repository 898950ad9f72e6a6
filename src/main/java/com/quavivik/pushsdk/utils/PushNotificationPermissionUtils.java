package com.quavivik.pushsdk.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications; the last answer stays in
 * {@link #IS_NOTIFICATION_ENABLED} for the push reports.
 */
public class PushNotificationPermissionUtils {

    public static boolean IS_NOTIFICATION_ENABLED = true;

    public static boolean isNotificationEnabled(Context context) {
        IS_NOTIFICATION_ENABLED = NotificationManagerCompat.from(context).areNotificationsEnabled();
        return IS_NOTIFICATION_ENABLED;
    }
}
