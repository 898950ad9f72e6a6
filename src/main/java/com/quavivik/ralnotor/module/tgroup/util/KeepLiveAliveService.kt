/*
 * Runs a foreground service that keeps a live or discussion session visible through an ongoing
 * notification. start packs the ids and a start flag into an Intent and starts the service in the
 * foreground. onStartCommand copies those extras into fields, then either posts the notification
 * or leaves foreground state. The notification's tap target and text depend on isDiscuss, and the
 * names come from group or discussion lookups keyed by the stored ids. stop just stops the
 * service.
 */
package com.quavivik.ralnotor.module.tgroup.util

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.uitls.notification.NotificationDelegate
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.discuss.ui.DiscussActivity
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity

class KeepLiveAliveService : Service() {
    companion object {
        private const val TAG = "KeepLiveAliveService"
        private const val KEY_NOTIFICATION_ID = "NOTIFICATION_ID"
        private const val KEY_DISCUSS_ID = "DISCUSS_ID"
        private const val KEY_IS_DISCUSS = "IS_DISCUSS"
        private const val KEY_START_SERVICE = "STOP_SERVICE"
        private const val DEFAULT_NOTIFICATION_ID = 101L
        const val SDK_INT_28= 28

        @JvmStatic
        fun start(context: Context, notificationId: Long, discussId: Long, isDiscuss: Boolean) {
            val intent = Intent(context, KeepLiveAliveService::class.java)
            intent.putExtra(KEY_NOTIFICATION_ID, notificationId)
            // This is always true here. onStartCommand reads a missing flag as false, so an Intent
            // without it leaves foreground state.
            intent.putExtra(KEY_START_SERVICE, true)
            intent.putExtra(KEY_DISCUSS_ID, discussId)
            intent.putExtra(KEY_IS_DISCUSS, isDiscuss)
            LogUtils.d(
                TAG,
                "notificationId $notificationId try to start Service"
            )
            // On API 26 and above the started service is expected to call startForeground.
            // onStartCommand does so only when the start flag read from this Intent is true.
            ContextCompat.startForegroundService(context, intent)
        }

        @JvmStatic
        fun stop(context: Context) {
            val intent = Intent(context, KeepLiveAliveService::class.java)
            LogUtils.d(
                TAG,
                "try to stop Service"
            )
            context.stopService(intent)
        }
    }

    /**
     * notificationId serves both as the notification id and as the key for the group and
     * discussion name lookups.
     */
    private var notificationId: Long = DEFAULT_NOTIFICATION_ID
    /**
     * The true default only matters if onStartCommand gets a null Intent before any extras were
     * read.
     */
    private var startNotification: Boolean = true
    private var discussId: Long = 0
    private var isDiscuss: Boolean = false

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null Intent skips this block, so the fields keep their earlier values.
        intent?.run {
            this@KeepLiveAliveService.notificationId = getLongExtra(KEY_NOTIFICATION_ID, DEFAULT_NOTIFICATION_ID)
            this@KeepLiveAliveService.startNotification = getBooleanExtra(KEY_START_SERVICE, false)
            this@KeepLiveAliveService.discussId = getLongExtra(KEY_DISCUSS_ID, 0)
            this@KeepLiveAliveService.isDiscuss = getBooleanExtra(KEY_IS_DISCUSS, false)
            LogUtils.d(
                TAG,
                "notificationId ${this@KeepLiveAliveService.notificationId} startService ${this@KeepLiveAliveService.startNotification} discussId ${this@KeepLiveAliveService.discussId} isDiscuss ${this@KeepLiveAliveService.isDiscuss}"
            )
        }
        // Foreground state is only entered or left on API 26 and above. Below that, the fields are
        // stored but nothing is shown.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this@KeepLiveAliveService.startNotification) {
                startForce()
            } else {
                stopForeground(true)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startForce() {
        // The tap target opens either the discussion screen or the group live screen, with no
        // extras attached.
        val targetIntent = if (isDiscuss) {
            Intent(this@KeepLiveAliveService, DiscussActivity::class.java)
        } else {
            Intent(this@KeepLiveAliveService, GroupComponentActivity::class.java)
        }
        // Request code 0 is fixed, so repeated starts with the same target activity match one
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            this@KeepLiveAliveService,
            0,
            targetIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // The title is used only as the ticker text. The visible text comes from contentText.
        val contentTitle = getString(R.string.live_keep_alive_notification_title)
        val contentText = if (isDiscuss) {
            getString(R.string.live_keep_alive_notification_content_discuss,
                getDiscussName())
        } else {
            getString(R.string.live_keep_alive_notification_content, getLiveName())
        }
        val notification = NotificationDelegate
            .createNotificationCompatBuilder(this@KeepLiveAliveService, false)
            .setSmallIcon(R.drawable.live_keep_alive_notification_c)
            .setColor(
                ContextCompat.getColor(
                    this@KeepLiveAliveService,
                    R.color.live_keep_alive_notification_themecolor
                )
            )
            .setContentText(contentText)
            .setContentIntent(pendingIntent)
            .setTicker(contentTitle)
            .build()
        // The Long id is narrowed with toInt. The default 101 stays 101, and only values outside
        // the Int range change.
        startForeground(notificationId.toInt(), notification)
    }

    private fun getLiveName(): String {
        // Returns an empty string when the activity info or its live info is missing, so the text
        // format still gets an argument.
        return GroupServiceImpl.getActivityInfo(notificationId)?.liveInfo?.name ?: ""
    }

    private fun getDiscussName(): String {
        return DiscussServiceImpl.getDiscussById(discussId, notificationId)?.info?.name ?: ""
    }
}
