/*
 * Keeps one ongoing download notification, under a fixed id, that shows a lesson's name, size
 * progress and status for the signed-in user. show builds the shared manager, builder and
 * RemoteViews on first use through notificationInit, records the lesson in uniqueId, then
 * showInternal fills the view and posts it. pause and error reuse showInternal; error also records
 * the lesson in an ordered failure map. cancel and delete tear the shared state down and may
 * re-show the most recently recorded failure, while destroy clears everything. All state lives in
 * this singleton, and only the failure map is guarded by lock.
 */
package com.quavivik.ralnotor.content.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.quavivik.download.DownloadStatus
import com.quavivik.ocs.download.OCSDownloadStatus
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils
import com.quavivik.ralnotor.content.download.ui.DownloadManagerActivity
import com.quavivik.ralnotor.content.download.utils.RomUtils
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ocs.download.OCSDownloadInfo
import java.util.concurrent.atomic.AtomicLong

/**
 * 下载通知管理
 */
object DownloadNotificationManager {

    private const val TAG = "DownloadNotificationManager"

    /**
     * Shared builder; it is null until notificationInit runs and is cleared by
     * notificationDestructor.
     */
    private var builder: NotificationCompat.Builder? = null

    /**
     * notificationInit uses this as its gate: a null manager means the builder and view must be
     * rebuilt.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * View attached to the builder; showInternal replaces it every CONTINUE_DOWNLOAD_LIMIT posts.
     */
    private var downloadContentView: RemoteViews? = null

    /**
     * 连续更新通知的次数
     */
    private var continueDownloadCount = 0

    /**
     * 连续更新次数达到该值时重建 RemoteViews
     */
    private const val CONTINUE_DOWNLOAD_LIMIT = 20

    /**
     * Every notify and cancel uses this id, so at most one download notification is visible at a
     * time.
     */
    private const val NOTIFICATION_ID = 1000_0001

    /**
     * Progress bar maximum; progress is scaled to 0..360 rather than to a percentage.
     */
    private const val MAX_PROCESS = 360

    private const val DEFAULT_CHANNEL_ID = "Download Channel Id"

    private const val DEFAULT_CHANNEL_NAME = "Download"

    private const val DEFAULT_GROUP_ID = "RalnoTor Group Id"

    private const val DEFAULT_GROUP_NAME = "RalnoTor"

    /**
     * lessonId of the lesson the notification currently shows; 0 means none.
     */
    private var uniqueId = 0L

    /**
     * Empty array used only as a monitor for downloadErrorMap.
     */
    private val lock = ByteArray(0)

    /**
     * Insertion-ordered, so getLastNode returns the lesson whose key was inserted most recently.
     * Re-putting an existing key keeps that key's original position.
     */
    private val downloadErrorMap = LinkedHashMap<Long, OCSDownloadInfo>()

    /**
     * 取消通知时记录的 lessonId，下一次显示同一课程的通知时会被忽略
     */
    private val transientCanceledId = AtomicLong(0)

    /**
     * Read once from the account SDK when the object is created, and stored as a string. Because
     * it is public and mutable, callers must update it when the account changes.
     */
    var currentUserId = CCAccountSDK.getInstance().userId.toString()

    /**
     * 显示下载通知
     *
     * @param context 上下文
     * @param info 下载实体
     */
    fun show(context: Context, info: OCSDownloadInfo?) {
        // A null info also fails this check. Past this point info is smart-cast to non-null.
        if (currentUserId != info?.userId) {
            LogUtils.i(
                TAG, "Notification download show" +
                        " [currentUserId:$currentUserId, userId:${info?.userId}]"
            )
            return
        }
        // The recorded canceled id is used only once: any next show clears it. For example, after
        // a cancel records 42, a show for 42 is dropped, while a show for 7 clears it and
        // proceeds.
        val lessonId = transientCanceledId.get()
        if (lessonId != 0L) {
            transientCanceledId.set(0L)
            if (lessonId == info.lessonId) {
                LogUtils.i(
                    TAG, "Notification download show ignore" +
                            " [transientCanceledId:$lessonId, lessonId:${info.lessonId}]"
                )
                return
            } else {
                LogUtils.i(
                    TAG, "Notification download show set canceledId" +
                            " [transientCanceledId:$lessonId, lessonId:${info.lessonId}]"
                )
            }
        }
        // This must run before showInternal so that the manager, builder and view exist.
        notificationInit(context, info)
        uniqueId = info.lessonId
        synchronized(lock) {
            // A lesson that is shown again is no longer treated as failed, so cancel will not
            // re-show it.
            downloadErrorMap.remove(uniqueId)
        }
        showInternal(context, info)
    }

    /**
     * Every call counts as one post. On the 20th post a fresh RemoteViews replaces the old one and
     * the counter restarts at 0.
     */
    private fun showInternal(context: Context, info: OCSDownloadInfo) {
        LogUtils.d(
            "NotificationStrategy"
            , "continueDownloadCount=${++continueDownloadCount}"
        )
        //每间隔 CONTINUE_DOWNLOAD_LIMIT 次重置一次RemoteViews
        if (continueDownloadCount >= CONTINUE_DOWNLOAD_LIMIT) {
            //创建一个新的RemoteViews
            downloadContentView = null
            downloadContentView = RemoteViews(context.packageName, layoutResId)
            downloadContentView?.setProgressBar(R.id.progressbar_notification, MAX_PROCESS, 0, false)
            // Reattaches the view in the same mode that notificationInit chose for this ROM.
            if (supportCustomBigContentView) {
                builder?.setCustomBigContentView(downloadContentView)
            } else {
                builder?.setContent(downloadContentView)
            }
            continueDownloadCount = 0
        }
        // This is null after notificationDestructor until the next notificationInit, so the text
        // updates are skipped.
        if (downloadContentView != null) {
            // 设置下载标题
            downloadContentView!!.setTextViewText(R.id.text_notification_title, info.lessonName)
            // 设置下载进度
            downloadContentView!!.setTextViewText(
                    R.id.text_notification_progress,
                    getFileSizeProcess(context, info)
            )
            val max: Int
            val secondProcess: Int
            val statusText: Int
            val statusColor: Int
            // Failed and paused downloads show their progress in the secondary bar with the
            // primary at 0; every other status fills the primary bar.
            when (info.downloadStatus) {
                DownloadStatus.STATUS_FAILED, OCSDownloadStatus.STATUS_UNZIP_ERROR, OCSDownloadStatus.STATUS_DECODE_ERROR -> {
                    max = 0
                    secondProcess = getProgressBarProcess(info)
                    statusText = R.string.cc_content_notification_download_failure
                    statusColor = R.color.cc_content_progress_status_error_bg
                }
                DownloadStatus.STATUS_PAUSED -> {
                    max = 0
                    secondProcess = getProgressBarProcess(info)
                    statusText = R.string.cc_content_notification_download_stop
                    statusColor = R.color.cc_content_progress_status_bg
                }
                else -> {
                    max = getProgressBarProcess(info)
                    secondProcess = 0
                    statusText = R.string.cc_content_notification_downloading
                    statusColor = R.color.cc_content_progress_status_bg
                }
            }
            downloadContentView!!.setInt(R.id.progressbar_notification, "setProgress", max)
            downloadContentView!!.setInt(R.id.progressbar_notification, "setSecondaryProgress", secondProcess)
            downloadContentView!!.setTextViewText(R.id.text_notification_status, context.getString(statusText))
            downloadContentView!!.setTextColor(R.id.text_notification_status, context.resources.getColor(statusColor))
        }
        notificationManager?.notify(NOTIFICATION_ID, builder?.build())
    }

    /**
     * The user check runs first; pauseInternal then also requires the lesson to be the one on
     * display.
     */
    fun pause(context: Context, info: OCSDownloadInfo?) {
        if (currentUserId != info?.userId) {
            LogUtils.i(
                TAG, "Notification download pause " +
                        "[currentUserId:$currentUserId, userId:${info?.userId}]"
            )
            return
        }
        pauseInternal(context, info)
    }
    /**
     * 暂停下载时，更新通知
     *
     * @param context 上下文
     */
    private fun pauseInternal(context: Context, info: OCSDownloadInfo?) {
        // 不是当前通知对应的课程时忽略
        if (info == null || info.lessonId != uniqueId) {
            LogUtils.i(TAG, "Notification download pause ignored[${info?.lessonName}]")
            return
        }
        showInternal(context, info)
        LogUtils.i(
            TAG, "Notification download pause" +
                    "[name:${info.lessonName}, size:${info.downloadedSize}, lessonId:${info.lessonId}]"
        )
    }

    /**
     * 下载错误时，更新通知
     *
     * @param context 上下文对象
     * @param info 下载实体
     */
    fun error(context: Context, info: OCSDownloadInfo?) {
        // Unlike show, this does not call notificationInit or set uniqueId. If no notification is
        // set up, nothing is posted, but the failure is still remembered for cancel.
        if (currentUserId != info?.userId) {
            LogUtils.i(
                TAG, "Notification download error " +
                        "[currentUserId:$currentUserId, userId:${info?.userId}]"
            )
            return
        }
        synchronized(lock) {
            // Stored before posting so that a later cancel or delete sees it.
            downloadErrorMap[info.lessonId] = info
        }
        showInternal(context, info)
        LogUtils.i(
            TAG, "Notification download error" +
                "[name:${info.lessonName}, error:${info.errorCode}]"
        )
    }

    /**
     * 取消通知
     *
     * @param context 上下文
     */
    fun cancel(context: Context, info: OCSDownloadInfo?) {
        // Records the displayed lesson so that the next show for that same lesson is dropped.
        transientCanceledId.set(uniqueId)
        uniqueId = 0
        notificationManager?.cancel(NOTIFICATION_ID)
        notificationDestructor()
        continueDownloadCount = 0
        // Checks the account SDK's user id directly rather than currentUserId. While any download
        // is running or waiting, the notification stays removed.
        if (CCOCSDownloadDaoUtils.getCCOCSDownloadDao().queryDownloadingOrWaiting(CCAccountSDK.getInstance().userId.toLong())) {
            LogUtils.i(TAG, "Notification download cancel[${info?.lessonName}]")
            return
        }
        // With nothing active, the latest recorded failure is shown again; its map entry is kept.
        val lastNode = getLastNode() ?: return
        val cu = currentUserId
        val ui = lastNode.userId
        if (cu != ui) {
            LogUtils.i(
                TAG, "Notification download cancel" +
                    " [currentUserId:$cu, userId:$ui]"
            )
            return
        }
        // Rebuilds the state cleared by notificationDestructor. uniqueId is set only after
        // posting, so the failure's lesson becomes the current one.
        notificationInit(context, lastNode)
        showInternal(context, lastNode)
        uniqueId = lastNode.lessonId
        LogUtils.i(TAG, "Notification download display error[${lastNode.lessonName}]")
    }

    /**
     * Deleted lessons are dropped from the failure map before cancel runs, so cancel cannot
     * re-show them. Ids of zero or below are only logged.
     */
    fun delete(context: Context, deleteInfos: List<OCSDownloadInfo>?) {
        var deleteInfo: OCSDownloadInfo? = null
        deleteInfos?.forEach { info ->
            val lessonId = info.lessonId
            if (lessonId > 0) {
                if (lessonId == uniqueId) {
                    deleteInfo = info
                }
                synchronized(lock) { downloadErrorMap.remove(lessonId) }
                LogUtils.i(TAG, "Notification download delete[${info.lessonName}]")
            } else {
                LogUtils.e(
                    TAG,
                    "Notification download delete[${info.lessonName}] is error lessonId"
                )
            }
        }
        if (deleteInfo != null) {
            cancel(context, deleteInfo)
        }
    }

    /**
     * 释放通知资源
     */
    fun destroy() {
        // Unlike cancel, this records no canceled id, clears all failures and never re-shows
        // anything.
        uniqueId = 0
        synchronized(lock) { downloadErrorMap.clear() }
        notificationManager?.cancel(NOTIFICATION_ID)
        notificationDestructor()
        continueDownloadCount = 0
        LogUtils.i(TAG, "Notification download destroy")
    }

    /**
     * 释放通知持有的资源
     */
    private fun notificationDestructor() {
        // Clearing the manager makes the next notificationInit rebuild everything.
        builder = null
        notificationManager = null
        downloadContentView = null
    }

    /**
     * 初始化通知
     *
     * @param context 上下文
     */
    private fun notificationInit(context: Context, info: OCSDownloadInfo) {
        // Only the first call after a teardown builds anything; info is used only for logging.
        if (notificationManager == null) {
            LogUtils.i(TAG, "Notification download create[${info.lessonName}]")
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            builder = NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
            // These ROM checks pick the layout and whether the custom big view is used. The flags
            // are never reset, so once cleared they stay cleared.
            if (RomUtils.isOppoRom() && SDK_INT < Build.VERSION_CODES.N
                || RomUtils.isMiuiRom() || RomUtils.isMeizuRom()
            ) {
                // OPPO 7.0以下 / MIUI / Flyme 不使用自定义big content view
                supportCustomBigContentView = false
                layoutResId = R.layout.cc_content_download_notification_match
            } else if (RomUtils.isVivoRom() && SDK_INT < Build.VERSION_CODES.O) {
                // Vivo 8.0以下 不使用自定义big content view
                supportCustomBigContentView = false
                layoutResId = R.layout.cc_content_download_notification_vivo
            } else if (RomUtils.isHuaweiRom() && SDK_INT < Build.VERSION_CODES.N) {
                // 华为7.0以下 不使用自定义big content view
                supportCustomBigContentView = false
                layoutResId = R.layout.cc_content_download_notification_huawei
            }
            downloadContentView = RemoteViews(context.packageName, layoutResId)
            downloadContentView!!.setProgressBar(R.id.progressbar_notification, MAX_PROCESS, 0, false)
            // Lollipop and later also get an accent color along with the small icon.
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder!!.setSmallIcon(R.drawable.icon_notification_over_oreo)
                builder!!.setColor(context.resources.getColor(R.color.cc_content_base_color))
            } else {
                builder!!.setSmallIcon(R.drawable.icon_notification_below_oreo)
            }
            if (supportCustomBigContentView) {
                builder!!.setCustomBigContentView(downloadContentView)
            } else {
                builder!!.setContent(downloadContentView)
            }
            // Tapping the notification opens the download manager screen on tab 1.
            builder!!.setContentIntent(getPendingIntent(context, 1))
            builder!!.setOngoing(true)
            // From Android O a notification needs a channel. This one uses low importance and sits
            // in the app's channel group.
            if (SDK_INT >= Build.VERSION_CODES.O) {
                val notificationGroup =
                    NotificationChannelGroup(DEFAULT_GROUP_ID, DEFAULT_GROUP_NAME)
                notificationManager?.createNotificationChannelGroup(notificationGroup)
                val channel = NotificationChannel(
                        DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_LOW
                )
                channel.group = DEFAULT_GROUP_ID
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager?.createNotificationChannel(channel)
            }
        }
    }

    /**
     * 文件大小进度
     *
     * @param info 下载信息
     */
    private fun getFileSizeProcess(context: Context, info: OCSDownloadInfo): String {
        // Formats the downloaded and total sizes into the progress string.
        return context.getString(
            R.string.cc_content_download_filesize_ing,
            FileSizeFormatUtils.newFormatFileSize(info.downloadedSize),
            FileSizeFormatUtils.newFormatFileSize(info.fileSize)
        )
    }

    /**
     * 进度条的进度
     *
     * @param info 下载信息
     */
    private fun getProgressBarProcess(info: OCSDownloadInfo): Int {
        // A zero total yields 0 and avoids dividing by zero. Otherwise, for example, 1.5 MB of 3
        // MB gives 1.5 * 360 / 3 = 180.
        return if (info.fileSize.toLong() == 0L) {
            0
        } else {
            (info.downloadedSize.toDouble() * MAX_PROCESS / info.fileSize).toInt()
        }
    }

    /**
     * Walks all values to reach the last inserted one; the result is null when there are no
     * failures.
     */
    private fun getLastNode(): OCSDownloadInfo? {
        var info: OCSDownloadInfo? = null
        synchronized(lock) {
            for (value in downloadErrorMap.values) {
                info = value
            }
        }
        return info
    }

    /**
     * Read by notificationInit and showInternal to choose between the big content view and
     * setContent.
     */
    private var supportCustomBigContentView = true

    private var layoutResId = R.layout.cc_content_download_notification

    /**
     * index travels as the "key_tab" extra. CLEAR_TOP reuses an existing instance of the screen
     * instead of stacking a new one.
     */
    private fun getPendingIntent(context: Context, index: Int): PendingIntent {
        val intent = Intent(context, DownloadManagerActivity::class.java)
        intent.putExtra("key_tab", index)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

}
