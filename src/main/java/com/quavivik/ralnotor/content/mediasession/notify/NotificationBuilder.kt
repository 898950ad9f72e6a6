/*
 * Builds the media-style notification for a media session. buildNotification first makes sure the
 * now-playing channel exists on Android O and above. It then reads the title, subtitle and artwork
 * from the session's metadata through a MediaControllerCompat, and returns a notification whose
 * cancel button and swipe-away both send a stop event. The NotificationManager and the stop
 * PendingIntent are created once per instance and shared by every call.
 */
package com.quavivik.ralnotor.content.mediasession.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

import com.quavivik.ralnotor.common.utils.RomUtils
import com.quavivik.ralnotor.content.R

class NotificationBuilder(private val context: Context) {

    private val platformNotificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Used both as the MediaStyle cancel button intent and as the delete intent, so tapping cancel
     * or dismissing the notification delivers ACTION_STOP through MediaButtonReceiver.
     */
    private val stopPendingIntent =
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            context,
            PlaybackStateCompat.ACTION_STOP
        )

    /**
     *  构建带关闭按钮的媒体通知栏
     *
     *  @param sessionToken 媒体会话的 Token
     *  @return 会话没有可用的元数据时返回 null
     */
    fun buildNotification(sessionToken: MediaSessionCompat.Token): Notification? {
        if (shouldCreateNowPlayingChannel()) {
            createNowPlayingChannel()
        }
        val controller = MediaControllerCompat(context, sessionToken)
        // A session without metadata makes controller.metadata null, so reading description
        // throws, and the method returns null instead of building a notification with no content.
        val description: MediaDescriptionCompat = try {
            controller.metadata.description
        } catch (e: java.lang.Exception) {
            return null
        }

        val builder =
            MediaStyle().setCancelButtonIntent(stopPendingIntent).setMediaSession(sessionToken)
                .setShowCancelButton(true)

        // setOnlyAlertOnce keeps later re-posts of the notification from alerting again, and
        // public visibility shows the track details on the lock screen.
        val notificationBuilder = NotificationCompat.Builder(context, NOW_PLAYING_CHANNEL).setContentIntent(
            controller.sessionActivity
        ).setContentText(description.subtitle).setContentTitle(description.title).setDeleteIntent(stopPendingIntent)
            .setLargeIcon(description.iconBitmap).setOnlyAlertOnce(true).setSmallIcon(R.drawable.cc_content_icon_notification)
            .setStyle(builder)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // EMUI 的 Android 5.x 上不再重复设置样式
        val stopSever = if (RomUtils.isEmui() &&
            (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
        ) notificationBuilder.build() else notificationBuilder.setStyle(builder).build()

        return stopSever
    }

    /**
     * The SDK check runs first and && short-circuits, so the O-only getNotificationChannel is
     * never called on older releases.
     */
    private fun shouldCreateNowPlayingChannel() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !nowPlayingChannelExists()

    @RequiresApi(Build.VERSION_CODES.O)
    private fun nowPlayingChannelExists() =
        platformNotificationManager.getNotificationChannel(NOW_PLAYING_CHANNEL) != null

    /**
     * 在Android O或者以上版本 创建默认的通知Channel id
     *
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNowPlayingChannel() {
        val notificationChannel =
            NotificationChannel(
                NOW_PLAYING_CHANNEL,
                DEFAULT_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            )
        notificationChannel.description = DEFAULT_CHANNEL_NAME
        platformNotificationManager.createNotificationChannel(notificationChannel)
    }
}
