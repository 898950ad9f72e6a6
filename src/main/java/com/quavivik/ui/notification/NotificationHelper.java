/*
 * Holds process-wide notification settings in static fields: a cached NotificationManager, plus
 * the channel group and download channel IDs, names and description that NotificationFactory uses
 * when it creates channels. Each setter ignores null or empty input. Each getter fills its field
 * with a default on first use and keeps returning that value afterwards. Channel IDs are the app
 * package name followed by a suffix, so the setters must run before the first notification is
 * built if the created channel is to carry the custom values. Changing an ID later makes the next
 * build register a separate channel. The show and cancel methods forward to the cached manager.
 */
package com.quavivik.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 通知帮助类
 */
public class NotificationHelper {
    /**
     * Fetched from the first context passed in and reused for every later call, whatever context
     * those later calls pass.
     */
    private static NotificationManager sNotificationManager;
    private static String sChannelGroupID;
    private static String sChannelGroupName;
    private static String sDownloadChannelID;
    private static String sDownloadChannelName;
    private static String sDownloadChannelDes;
    private static final String DEFAULT_CHANNEL_GROUP_ID_SUFIX = "default_channel_group_id";
    private static final String DEFAULT_CHANNEL_GROUP_NAME = "通知分组";
    private static final String DEFAULT_DOWNLOAD_CHANNEL_ID_SUFIX = "download";
    private static final String DEFAULT_DOWNLOAD_CHANNEL_NAME = "下载通知";
    private static final String DEFAULT_DOWNLOAD_CHANNEL_DES = "apk及其他资源的下载通知";

    /**
     * 获取通知管理类
     *
     * @param context context
     * @return NotificationManager
     */
    public static NotificationManager getNotificationManager(Context context) {
        if (null == sNotificationManager) {
            sNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return sNotificationManager;
    }

    public static void setChannelGroupID(Context context, String ID_SUFIX) {
        if(!TextUtils.isEmpty(ID_SUFIX)){
            // The suffix is appended without a separator, so suffix "_dl" under package "com.app"
            // gives "com.app_dl".
            sChannelGroupID = context.getPackageName() + ID_SUFIX;
        }
    }

    public static String getChannelGroupID(Context context) {
        // An empty cached ID falls back to the package name plus the default group suffix. That
        // value is then kept, so a later call with a different context still returns it.
        if(TextUtils.isEmpty(sChannelGroupID)){
            sChannelGroupID = context.getPackageName() + DEFAULT_CHANNEL_GROUP_ID_SUFIX;
        }
        return sChannelGroupID;
    }

    public static void setChannelGroupName(String groupName) {
        if(!TextUtils.isEmpty(groupName)){
            sChannelGroupName = groupName;
        }
    }

    public static String getChannelGroupName() {
        if(TextUtils.isEmpty(sChannelGroupName)){
            sChannelGroupName = DEFAULT_CHANNEL_GROUP_NAME;
        }
        return sChannelGroupName;
    }

    public static void setDownloadChannelID(Context context, String ID_SUFIX) {
        if (!TextUtils.isEmpty(ID_SUFIX)) {
            sDownloadChannelID = context.getPackageName() + ID_SUFIX;
        }
    }
    public static String getDownloadChannelID(Context context) {
        if(TextUtils.isEmpty(sDownloadChannelID)){
            sDownloadChannelID = context.getPackageName() + DEFAULT_DOWNLOAD_CHANNEL_ID_SUFIX;
        }
        return sDownloadChannelID;
    }

    public static void setDownloadChannelName(String downloadChannelName) {
        if(!TextUtils.isEmpty(downloadChannelName)){
            sDownloadChannelName = downloadChannelName;
        }
    }
    public static String getDownloadChannelName() {
        if(TextUtils.isEmpty(sDownloadChannelName)){
            sDownloadChannelName = DEFAULT_DOWNLOAD_CHANNEL_NAME;
        }
        return sDownloadChannelName;
    }

    public static void setDownloadChannelDescription(String channelDes) {
        if(!TextUtils.isEmpty(channelDes)){
            sDownloadChannelDes = channelDes;
        }
    }

    public static String getDownloadChannelDescription() {
        if(TextUtils.isEmpty(sDownloadChannelDes)){
            sDownloadChannelDes = DEFAULT_DOWNLOAD_CHANNEL_DES;
        }
        return sDownloadChannelDes;
    }

    /**
     * 显示通知
     *
     * @param context      context
     * @param id           通知的id
     * @param notification 通知
     * @return 该通知的id
     */
    public static int showNotification(Context context, int id, Notification notification) {
        // Posting with an id already in use replaces that notification, which lets repeated
        // progress updates refresh a single entry. The id is returned so the caller can cancel the
        // notification later.
        getNotificationManager(context).notify(id, notification);
        return id;
    }

    /**
     * 显示通知
     *
     * @param context      context
     * @param tag          通知的tag
     * @param id           通知的id
     * @param notification 通知
     * @return 该通知的id
     */
    public static int showNotification(Context context,
                                       String tag,
                                       int id,
                                       Notification notification) {
        getNotificationManager(context).notify(tag, id, notification);
        return id;
    }

    public static void cancelNotification(Context context, int id) {
        getNotificationManager(context).cancel(id);
    }

    public static void cancelAllNotification(Context context) {
        getNotificationManager(context).cancelAll();
    }


    public static void cancelNotification(Context context, String tag, int id) {
        // A notification posted with a tag is matched by tag and id together, so it has to be
        // cancelled with the same tag rather than through the id-only overload.
        getNotificationManager(context).cancel(tag, id);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
