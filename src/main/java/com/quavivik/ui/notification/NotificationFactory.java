/*
 * Builds a progress-bar Notification from a ProgressNotificationConfig, and uses an empty config
 * when none is given. When SystemUtils.hasO() holds, it first registers the channel group and
 * download channel, taking their IDs and labels from NotificationHelper, and binds the builder to
 * that channel; otherwise it uses the builder without a channel. SystemUtils.hasN() decides
 * whether the progress text is appended to the content text or placed in the content info. The
 * notification is only built here, and posting it is left to the caller, for example through
 * NotificationHelper.showNotification.
 */
package com.quavivik.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quavivik.common.util.SystemUtils;

import java.text.DecimalFormat;

public class NotificationFactory {
    public static Notification buildProgressNotification(Context context, ProgressNotificationConfig config) {
        if (null == config) {
            config = ProgressNotificationConfig.create();
        }

        NotificationCompat.Builder builder = null;
        if(SystemUtils.hasO()){
            NotificationChannelGroup group = new NotificationChannelGroup(NotificationHelper.getChannelGroupID(context), NotificationHelper.getChannelGroupName());
            NotificationHelper.getNotificationManager(context).createNotificationChannelGroup(group);
            // Low importance makes the channel show updates without sound. Registering a channel
            // that already exists with the same values does nothing, so repeating this on every
            // progress update does not fail.
            NotificationChannel channel = new NotificationChannel(NotificationHelper.getDownloadChannelID(context),
                    NotificationHelper.getDownloadChannelName(), NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(0);
            channel.setDescription(NotificationHelper.getDownloadChannelDescription());
            channel.setBypassDnd(true);
            channel.setGroup(NotificationHelper.getChannelGroupID(context));
            channel.setVibrationPattern(null);
            channel.enableVibration(false);
            NotificationHelper.getNotificationManager(context).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context,NotificationHelper.getDownloadChannelID(context));
        } else{
            builder = new NotificationCompat.Builder(context);
        }
        if(SystemUtils.hasN()){
            // With no detail text, the ratio is shown as a whole percent. For example, progress 30
            // of progressMax 200 gives 0.15, which is formatted as "15%" and appended after the
            // content and a space.
            builder.setContentText( config.content + " " + (TextUtils.isEmpty( config.progressDetailInfo) ?
                    new DecimalFormat("##%").format((float)config.progress / (float)config.progressMax) :
                    config.progressDetailInfo) );
        } else{
            builder.setContentText(config.content).setContentInfo((TextUtils.isEmpty( config.progressDetailInfo) ?
                    new DecimalFormat("##%").format((float)config.progress / (float)config.progressMax) :
                    config.progressDetailInfo));
        }
        // The last setProgress argument keeps the bar determinate, so max and progress show on
        // the bar as well as in the text.
        builder.setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(config.contentIntent)
                .setDeleteIntent(config.deleteIntent)
                .setSmallIcon(config.iconResId <= 0 ? R.drawable.notification_download_icon : config.iconResId)
                .setContentTitle(config.title)
                .setTicker(config.ticker)
                .setProgress(config.progressMax, config.progress, false);
        if (config.hasSound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        return builder.build();
    }
}
