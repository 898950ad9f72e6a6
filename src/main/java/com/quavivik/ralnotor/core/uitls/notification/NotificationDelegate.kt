/*
 * Builds NotificationCompat builders and picks their channel. The sound channel is used when the
 * sound setting is on and no group is live; otherwise the default channel is used. Each builder is
 * styled from notificationOptions. On Android O and above, the chosen channel and its group are
 * created if the system lacks them. The first builder call caches the NotificationManager that
 * notify and cancel rely on, so those two do nothing until a builder has been made.
 * createNotificationCompatBuilder also sets a title, auto-cancel and, optionally, sound or
 * vibration by ringer mode; the chat variant skips all three.
 */
package com.quavivik.ralnotor.core.uitls.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.VibratorUtil
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext

/**
 * 通知代理
 *
 */
object NotificationDelegate {

  private const val TAG = "NotificationDelegate"

  /** 默认group id/name */
  private const val DEFAULT_GROUP_ID = "RalnoTor Group Id"
  private const val DEFAULT_GROUP_NAME = "RalnoTor"

  /** 默认 Channel id/name */
  private const val DEFAULT_CHANNEL_ID = "RalnoTor Channel Id"
  private const val DEFAULT_CHANNEL_NAME = "RalnoTor"

  /** 用于 sound 的 Channel id/name */
  const val SOUND_CHANNEL_ID = "RalnoTor Sound Channel Id"
  private const val SOUND_CHANNEL_NAME = "RalnoTor Sound"

  /**
   * Filled lazily by the builder methods; notify and cancel silently do nothing while it is still
   * null.
   */
  private var notificationManager: NotificationManager? = null

  /**
   * Set from outside; while it is null the builders get no small icon, color or title at all.
   */
  var notificationOptions: CCNotificationOptions? = null

  fun createNotificationCompatBuilder(
      context: Context,
      enableAlarm: Boolean = true
  ): NotificationCompat.Builder {
    // Only the first call fetches the service; later calls reuse the cached manager.
    if (notificationManager == null) {
      notificationManager =
          context.applicationContext.getSystemService(
              Context.NOTIFICATION_SERVICE) as
              NotificationManager?
    }

    // For example, with the sound setting on but a group live, this is false, so the default
    // channel at IMPORTANCE_LOW is used.
    val isSettingSound = SPDefaultContext.getInstance().settingSound && !GroupStatusManager.getInstance().isGroupLive
    val channelId = if (isSettingSound) SOUND_CHANNEL_ID else DEFAULT_CHANNEL_ID
    val channelName =  if (isSettingSound) SOUND_CHANNEL_NAME else DEFAULT_CHANNEL_NAME

    // On O and above the posted notification needs this channel id to exist, which the
    // checkChannelAvailable call at the end ensures before the builder is returned.
    val mBuilder: NotificationCompat.Builder =
        NotificationCompat
            .Builder(
                context,
                channelId)

    // 5.0 及以上使用白色 small icon 并设置主题色
    val lOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    // themeColor is a color resource id, resolved to an actual color here; the white icon pairs
    // with that tint on Lollipop and above.
    notificationOptions?.let {
      if (lOrAbove) {
        mBuilder.setSmallIcon(it.whiteSmallIcon)
        mBuilder.setColor(ContextCompat.getColor(context, it.themeColor))
      } else {
        mBuilder.setSmallIcon(it.smallIcon)
      }
      mBuilder.setContentTitle(context.getString(it.appName))
    }
    // onClick 后自动清除掉
    mBuilder.setAutoCancel(true)

    // 播放声音/振动
    if (enableAlarm) {
      // Runs at builder creation, so a vibration triggered here happens now, not when the
      // notification is posted.
      setAlarmParams(context, mBuilder)
    }

    // 低于 O，默认处理
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // 如果没有权限播放声音，调低 channel importance
      checkChannelAvailable(
          context,
          channelId,
          channelName,
          // 如果没权限，就调低 importance
          if (isSettingSound) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_LOW)
    }
    return mBuilder
  }

  /**
   * Uses the same channel choice and icon styling as createNotificationCompatBuilder, but sets no
   * title, no auto-cancel and no sound or vibration defaults.
   */
  fun createChatNotificationCompatBuilder(
      context: Context
  ): NotificationCompat.Builder {
    if (notificationManager == null) {
      notificationManager =
          context.applicationContext.getSystemService(
              Context.NOTIFICATION_SERVICE) as
              NotificationManager?
    }

    val isSettingSound =
        SPDefaultContext.getInstance().settingSound && !GroupStatusManager.getInstance().isGroupLive
    val channelId = if (isSettingSound) SOUND_CHANNEL_ID else DEFAULT_CHANNEL_ID
    val channelName =  if (isSettingSound) SOUND_CHANNEL_NAME else DEFAULT_CHANNEL_NAME

    val mBuilder: NotificationCompat.Builder =
        NotificationCompat
            .Builder(
                context,
                channelId)

    // 5.0 及以上使用白色 small icon 并设置主题色
    val lOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    notificationOptions?.let {
      if (lOrAbove) {
        mBuilder.setSmallIcon(it.whiteSmallIcon)
        mBuilder.setColor(ContextCompat.getColor(context, it.themeColor))
      } else {
        mBuilder.setSmallIcon(it.smallIcon)
      }
    }

    // 低于 O，默认处理
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // 如果没有权限播放声音，调低 channel importance
      checkChannelAvailable(
          context,
          channelId,
          channelName,
          // 如果没权限，就调低 importance
          if (isSettingSound) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_LOW)
    }
    return mBuilder
  }

  /**
   * Uses the manager cached by a builder call; before one has run this posts nothing.
   */
  fun notify(id: Int, notification: Notification) {
    notificationManager?.notify(id, notification)
  }

  /**
   * Like notify, a no-op until a builder method has cached the manager.
   */
  fun cancel(id: Int) {
    notificationManager?.cancel(id)
  }

  /**
   * 提示音情况处理
   *
   */
  private fun setAlarmParams(context: Context, mBuilder: NotificationCompat.Builder) {
    val mAudioManager =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as
            AudioManager
    // Silent mode matches no branch, so nothing is added. In vibrate mode, vibration defaults
    // apply only if the shake setting is on.
    when (mAudioManager.ringerMode) {
      AudioManager.RINGER_MODE_VIBRATE -> {
        if (SPDefaultContext.getInstance().settingShake) {
          mBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
        }
      }
      AudioManager.RINGER_MODE_NORMAL -> {
        // Same condition that chose the sound channel, so sound defaults are set only when that
        // channel is in use.
        if (SPDefaultContext.getInstance().settingSound &&
            !GroupStatusManager.getInstance().isGroupLive) {
          mBuilder.setDefaults(Notification.DEFAULT_SOUND)
        }
        if (SPDefaultContext.getInstance().settingShake) {
          // A direct vibration via VibratorUtil rather than a builder default, because setDefaults
          // above would replace DEFAULT_SOUND instead of adding to it.
          VibratorUtil.vibrate(context, 200)
        }
      }
    }
  }

  /**
   * 通知通道检查
   *
   * @param context
   * @param playSound
   */
  @TargetApi(Build.VERSION_CODES.O)
  fun checkChannelAvailable(context: Context, playSound: Boolean) {
    // Lets callers create a channel ahead of time; playSound picks the sound channel at
    // IMPORTANCE_DEFAULT or the default channel at IMPORTANCE_LOW. Below O it does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (playSound) {
        checkChannelAvailable(
            context,
            SOUND_CHANNEL_ID,
            SOUND_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT)
      } else {
        checkChannelAvailable(
            context,
            DEFAULT_CHANNEL_ID,
            DEFAULT_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW)
      }
    }
  }

  /**
   * Looks up its own NotificationManager instead of the cached field, so it works even before any
   * builder call, and returns quietly if the service is unavailable.
   */
  @TargetApi(Build.VERSION_CODES.O)
  private fun checkChannelAvailable(
      context: Context,
      channelId: String,
      channelName: String,
      importance: Int,
      grouId: String = DEFAULT_GROUP_ID,
      grouName: String = DEFAULT_GROUP_NAME
  ) {
    LogUtils.d(TAG, "检查是否需要创建通知通道 $channelId")
    val appContext = context.applicationContext
    val notificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as
            NotificationManager?
        ?: return
    // Matches by id only; a found channel is left untouched even if its name or importance differ
    // from the arguments.
    val create = notificationManager.notificationChannels.find {  channel -> channel.id == channelId }

    if (create == null) {
      LogUtils.d(TAG, "不存在 NotificationChannel $channelId $channelName 准备创建...")
      createChannelId(
          notificationManager, grouId, grouName, channelId, channelName, importance)
    }
  }

  @TargetApi(Build.VERSION_CODES.O)
  private fun createChannelId(
      notificationManager: NotificationManager,
      grouId: String,
      grouName: String,
      channelId: String,
      channelName: String,
      importance: Int
  ) {
    // 创建 Group
    val group = NotificationChannelGroup(grouId, grouName)
    // The group is registered before the channel that refers to it by grouId.
    notificationManager.createNotificationChannelGroup(group)

    val channel =
        NotificationChannel(
            channelId, channelName, importance)
    channel.lightColor = Color.GREEN
    channel.group = grouId
    // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
    channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    notificationManager.createNotificationChannel(channel)
  }
}
