/*
 * Posts a notification for a finished or failed download that opens the given activity when
 * tapped. Both the notification id and the PendingIntent request code are
 * NOTIFICATION_ID_REMIND_BASE plus contentId, so different content ids get separate ids and
 * pending intents.
 */
package com.quavivik.ralnotor.module.live;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quavivik.ralnotor.SystemConfig;
import com.quavivik.ralnotor.bridge.notification.CCContentNotification;
import com.quavivik.ralnotor.core.uitls.notification.CCNotificationOptions;
import com.quavivik.ralnotor.module.notification.CCNotificationManager;
import com.quavivik.pushsdk.utils.NotificationUtils;

/**
 * 用来发送消息通知的的统一类
 */

public class CCContentNotificationImpl implements CCContentNotification {

    @Override
    public void sendDownloadNotification(Context context, Class<?> toClasz, int contentId, String title, String content, boolean downloadState) {
        int notifyId = SystemConfig.NOTIFICATION_ID_REMIND_BASE + contentId;
        CCNotificationOptions ccNotificationOptions = CCNotificationManager.INSTANCE.getNotificationOptions();
        // Without notification options from CCNotificationManager nothing is shown and the call
        // returns silently.
        if (ccNotificationOptions != null) {
            // Lollipop and above use the white small icon, older versions the regular one;
            // getThemeColor is resolved as a color resource id.
            NotificationUtils.Builder builderTop = NotificationUtils.newBuilder(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP?ccNotificationOptions.getWhiteSmallIcon():ccNotificationOptions.getSmallIcon(), title, content);
            builderTop.setColor(context.getResources().getColor(ccNotificationOptions.getThemeColor()));
            Intent intent = new Intent(context, toClasz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pi = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_IMMUTABLE);
            Bundle bundle = new Bundle();
            // The notification_sdk extra tells the two outcomes apart: "download_completely" when
            // downloadState is true, "download_error" otherwise.
            if (downloadState) {
                bundle.putString("notification_sdk", "download_completely");
            } else {
                bundle.putString("notification_sdk", "download_error");
            }

            builderTop.setExtra(bundle).setIntent(pi).build().showNotify(context, NotificationUtils.ContentType.NORMAL);
        }
    }
}
