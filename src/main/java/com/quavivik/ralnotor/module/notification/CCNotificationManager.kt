/*
 * Keeps a deprecated object facade whose options setter, builder factories, notify and cancel all
 * hand off to NotificationDelegate, so older callers reach the same notification setup.
 */
package com.quavivik.ralnotor.module.notification

import android.app.Notification
import android.content.Context

import androidx.core.app.NotificationCompat

import com.quavivik.ralnotor.core.uitls.notification.CCNotificationOptions
import com.quavivik.ralnotor.core.uitls.notification.NotificationDelegate

import kotlin.DeprecationLevel

/**
 * 通知管理工具
 */
@Deprecated(level = DeprecationLevel.WARNING, message = "Use NotificationDelegate instead this")
object CCNotificationManager {

    var notificationOptions: CCNotificationOptions? = null
        set(value) {
            field = value
            // Stores the value in the backing field, then copies it to NotificationDelegate.
            // Reading this property returns the stored field, which can differ from the delegate's
            // options if they are set elsewhere.
            NotificationDelegate.notificationOptions = notificationOptions
        }

    fun createNotificationCompatBuilder(
        context: Context,
        enableAlarm: Boolean = true
    ): NotificationCompat.Builder {
        // enableAlarm defaults to true and is passed through unchanged.
        return NotificationDelegate.createNotificationCompatBuilder(context, enableAlarm)
    }

    fun createChatNotificationCompatBuilder(context: Context): NotificationCompat.Builder {
        return NotificationDelegate.createChatNotificationCompatBuilder(context)
    }


    fun notify(id: Int, notification: Notification) {
        NotificationDelegate.notify(id, notification)
    }

    fun cancel(id: Int) {
        NotificationDelegate.cancel(id)
    }
}
