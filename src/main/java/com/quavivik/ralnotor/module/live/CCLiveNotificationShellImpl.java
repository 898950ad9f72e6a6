/*
 * Routes live-engine notification requests to the app's notification machinery. Most methods
 * forward their arguments unchanged to the ChatNotificationManager singleton. The mic-up notice is
 * built with the push library's NotificationUtils builder and opens the app's base scheme URI. The
 * kick-off and kick-out notices are built here with fixed request codes and ids, open
 * IndexActivity, clear state in the shortcut badger, and are then posted through
 * handleKickoffNotification. That method hands Xiaomi devices to the badge manager and posts to
 * the system NotificationManager on every other device.
 */
package com.quavivik.ralnotor.module.live;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.manager.ChatNotificationManager;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;
import com.quavivik.ralnotor.module.notification.CCNotificationManager;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.shortcutbadger.ShortcutBadgerManager;
import com.quavivik.pushsdk.utils.NotificationUtils;

/**
 * 直播端对于notification的相关处理
 *
 */
public class CCLiveNotificationShellImpl implements CCLiveNotificationShell {
    @Override
    public void cancelNotification(int id) {
        ChatNotificationManager.getInstance().cancelNotification(id);
    }

    @Override
    public void cancelChatNotification() {
        ChatNotificationManager.getInstance().cancelNotification();
    }

    @Override
    public void showCallFollowNotification(CallFollowerNtfVo ntfVo) {
        ChatNotificationManager.getInstance().showCallFollowNotification(ntfVo);
    }

    @Override
    public void showProgrammeStartNotification(ProgrammeStartNtfVo ntfVo) {
        ChatNotificationManager.getInstance().showProgrammeStartNotification(ntfVo);
    }

    @Override
    public void showProgramStartNotification(ProgramNtfVo ntfVo) {
        ChatNotificationManager.getInstance().showProgramStartNotification(ntfVo);
    }

    @Override
    public void showNotification(MessageVo messageVo) {
        ChatNotificationManager.getInstance().showNotification(messageVo);
    }

    @Override
    public void showNotification(MessageVo messageVo, int courseId) {
        ChatNotificationManager.getInstance().showNotification(messageVo, courseId);
    }

    @Override
    public void showMicUpNotification(Context context, int requestCode) {
        // The launcher icon and the two localized strings supply the icon, title and body.
        NotificationUtils.Builder builder = NotificationUtils.newBuilder(
                        R.mipmap.ic_launcher,
                        context.getString(R.string.notification_mic_up_title),
                        context.getString(R.string.notification_mic_up_content));
        // A tap fires an implicit VIEW intent on the base scheme URI, so whichever activity
        // handles that scheme opens. Distinct request codes keep PendingIntents from different
        // callers apart. FLAG_IMMUTABLE is the mutability flag that newer Android versions require
        // on a PendingIntent.
        builder.setIntent(PendingIntent.getActivity(
                        context,
                        requestCode,
                        new Intent("android.intent.action.VIEW",
                                Uri.parse(CCSchemeSDK.getInstance().getBaseScheme())),
                        PendingIntent.FLAG_IMMUTABLE)
                )
                .build()
                .showNotify(context,
                        NotificationUtils.ContentType.NORMAL);
    }

    @Override
    public void showKickOffNotification(Context context) {
        final String notifyTitle = context.getString(R.string.kick_off_title);
        String notifyContent = context.getString(R.string.kick_off_text);
        // The request code and the notification id share one fixed value, and kick-out uses the
        // next number. A repeated kick-off therefore replaces the earlier one in the shade, while
        // kick-off and kick-out never replace each other.
        int requestCode = 87645;
        int notificationId = 87645;
        NotificationCompat.Builder builder = CCNotificationManager.INSTANCE.createNotificationCompatBuilder(context, false);
        builder.setTicker(notifyTitle).setContentTitle(notifyTitle).setContentText(notifyContent);
        // The launcher category and NEW_TASK flag start IndexActivity as a task entry, as the home
        // icon would. NEW_TASK is also required when an activity is started from outside an
        // activity context, which is the case for a PendingIntent.
        Intent intent = new Intent(context, IndexActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE));
        ShortcutBadgerManager.getInstance().clearNotification();
        handleKickoffNotification(context, notificationId, builder.build());
    }

    @Override
    public void showKickOutNotification(Context context, String message) {
        // One above the kick-off value, so this notice gets its own slot.
        int requestCode = 87646;
        int notificationId = 87646;
        NotificationCompat.Builder builder = CCNotificationManager.INSTANCE.createNotificationCompatBuilder(context, false);
        // The server message serves as both ticker and title, and the body is left empty.
        builder.setTicker(message).setContentTitle(message).setContentText("");
        Intent intent = new Intent(context, IndexActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE));
        ShortcutBadgerManager.getInstance().clearNotification();
        handleKickoffNotification(context, notificationId, builder.build());
    }

    private void handleKickoffNotification(Context context, int notificationId, Notification notification) {
        // The manufacturer match ignores case. On that brand the id and the built notification go
        // to the badge manager in place of the system post. Every other device posts through the
        // notification system service.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            ShortcutBadgerManager.getInstance().handleKickOffNotification(context, notificationId, notification);
        } else {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the service lookup returns null, the notification is dropped silently.
            if (manager != null) {
                manager.notify(notificationId, notification);
            }
        }
    }

    @Override
    public void showIllegalNotification(Context context, int ruleType, String url) {
        ChatNotificationManager.getInstance().showIllegalNotification(ruleType, url);
    }
}
