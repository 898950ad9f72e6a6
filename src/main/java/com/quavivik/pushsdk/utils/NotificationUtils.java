package com.quavivik.pushsdk.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quavivik.pushsdk.model.QuavivikPushMessage;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the push SDK's notifications. A tap goes through the push service (action
 * {@code com.quavivik.pushsdk.server.SHOW_NOTIFY}): it sends the caller's pending intent, reports the
 * open and broadcasts {@code com.quavivik.pushsdk.receive.OPENED} with the notification's extra.
 * <pre>
 * NotificationUtils.newBuilder(icon, title, content).setIntent(pi).setExtra(bundle).build()
 *         .showNotify(context, NotificationUtils.ContentType.NORMAL);
 * </pre>
 */
public class NotificationUtils {

    /** How the content shows: NORMAL in one line, AUTO expanding to the whole text. */
    public enum ContentType {
        NORMAL, AUTO
    }

    static final String ACTION_SHOW_NOTIFY = "com.quavivik.pushsdk.server.SHOW_NOTIFY";
    static final String PUSH_SERVICE = "com.quavivik.pushsdk.service.PushSdkService";
    static final String CHANNEL_ID = "push_sdk";

    private static final AtomicInteger sNextId =
            new AtomicInteger((int) (System.currentTimeMillis() / 1000) & Integer.MAX_VALUE);

    private final Builder mBuilder;

    private NotificationUtils(Builder builder) {
        mBuilder = builder;
    }

    public static Builder newBuilder(int smallIcon, String title, String content) {
        return new Builder(smallIcon, title, content);
    }

    public static void cancel(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * Posts the notification and returns its id (what {@link #cancel} takes), or -1 when the
     * system has no notification service.
     */
    public int showNotify(Context context, ContentType contentType) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo()
                    .loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = sNextId.getAndIncrement();
        Builder b = mBuilder;
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(b.smallIcon)
                .setContentTitle(b.title)
                .setContentText(b.content)
                .setTicker(b.title)
                .setAutoCancel(true)
                .setContentIntent(openIntent(context, id));
        if (contentType == ContentType.AUTO) {
            notification.setStyle(new NotificationCompat.BigTextStyle().bigText(b.content));
        }
        if (b.deleteIntent != null) {
            notification.setDeleteIntent(b.deleteIntent);
        }
        if (b.color != 0) {
            notification.setColor(b.color);
        }
        int defaults = 0;
        if ((b.flags & QuavivikPushMessage.Flags.DEFAULT_VIBRATE) != 0) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        if ((b.flags & QuavivikPushMessage.Flags.DEFAULT_SOUND) != 0) {
            if (b.audioFile != null && b.audioFile.exists()) {
                notification.setSound(Uri.fromFile(b.audioFile));
            } else {
                defaults |= NotificationCompat.DEFAULT_SOUND;
            }
        } else {
            notification.setSilent(defaults == 0);
        }
        notification.setDefaults(defaults);
        manager.notify(id, notification.build());
        return id;
    }

    /** A tap starts the push service, which sends the caller's intent and reports the open. */
    private PendingIntent openIntent(Context context, int id) {
        Builder b = mBuilder;
        Intent intent = new Intent(ACTION_SHOW_NOTIFY).setClassName(context, PUSH_SERVICE);
        if (b.intent != null) {
            intent.putExtra("pending", b.intent);
        }
        if (b.extra != null) {
            intent.putExtra("extra", b.extra);
        }
        intent.putExtra("notifictionId", id);
        intent.putExtra("mid", b.mid);
        intent.putExtra("mode", b.mode);
        intent.putExtra("type", b.sdkType);
        return PendingIntent.getService(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** What one notification shows and carries. */
    public static class Builder {
        private final int smallIcon;
        private final String title;
        private final String content;
        private PendingIntent intent;
        private PendingIntent deleteIntent;
        private Parcelable extra;
        private int flags = QuavivikPushMessage.Flags.DEFAULT_SOUND_VIBRATE;
        private File audioFile;
        private int mode;
        private String mid;
        private int color;
        private int sdkType;

        Builder(int smallIcon, String title, String content) {
            this.smallIcon = smallIcon;
            this.title = title;
            this.content = TextUtils.isEmpty(content) ? "" : content;
        }

        /** What a tap opens. */
        public Builder setIntent(PendingIntent intent) {
            this.intent = intent;
            return this;
        }

        /** What a swipe away sends. */
        public Builder setDeleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }

        /** Goes with the open broadcast: a push message or the caller's bundle. */
        public Builder setExtra(Parcelable extra) {
            this.extra = extra;
            return this;
        }

        /** Sound and vibration, as {@link QuavivikPushMessage.Flags}. */
        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /** The sound to play instead of the default one. */
        public Builder setAudioFile(File audioFile) {
            this.audioFile = audioFile;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /** The message's track id, reported with the open. */
        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /** The push channel that delivered the message, reported with the open. */
        public Builder setSdkType(int sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public NotificationUtils build() {
            return new NotificationUtils(this);
        }
    }
}
