/*
 * Starts the push module from an application's start-up. It configures the shared key-value store
 * and, if asked, loads a raw properties file. It stores ROM flags and names in public statics,
 * then registers and starts JPush. When the stored "version" differs from the app's version name,
 * it clears the stored tags and sends a fresh default tag set, which also records the current
 * version. It ends by reporting whether notifications are enabled. The notification icon and color
 * live in static fields, so every instance shares them through the static accessors.
 */
package com.quavivik.pushsdk;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SystemUtils;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.quavivik.pushsdk.utils.PropertyUtils;
import com.quavivik.pushsdk.utils.PushNotificationPermissionUtils;

import org.json.JSONObject;

/**
 * Application参与方法，用于在App启动时初始化Push模块。
 */

public class ApplicationParticipant {
    /**
     * Static, so a value set once applies everywhere; it reads as 0 until setNotificationSmallIcon
     * is called.
     */
    private static int mNotificationSmallIcon;
    private static int mNotificationColor;
    private String channel;
    /**
     * These ROM flags and names are filled in by onCreate; read before that, they hold false or
     * empty strings.
     */
    public static boolean isMi;
    public static boolean isHuawei;
    public static boolean isOppo;
    public static String romName = "";
    public static String romBrand = "";
    public static String romVersion = "";

    /**
     * 通知小图标
     * @return notification small icon
     */
    public static int getNotificationSmallIcon() {
        return mNotificationSmallIcon;
    }

    /**
     * 通知颜色
     * @return notification color
     */
    public static int getNotificationColor() {
        return mNotificationColor;
    }


    /**
     * 初始化小图标
     * @param notificationSmallIcon 小图标，例如R.drawable.icon
     */
    public static void setNotificationSmallIcon(int notificationSmallIcon) {
        ApplicationParticipant.mNotificationSmallIcon = notificationSmallIcon;
    }

    /**
     * 设置通知颜色
     * @param notificationColor 通知颜色
     */
    public static void setNotificationColor(int notificationColor) {
        ApplicationParticipant.mNotificationColor = notificationColor;
    }

    public ApplicationParticipant() {
    }

    /**
     * App初始化Push模块用
     * @param applicationContext 全局ApplicationContext
     * @param properties 配置文件的raw资源id，-1表示不加载
     * @throws PushSdkProviderException
     */
    public void onCreate(Context applicationContext, int properties) throws PushSdkProviderException {
        // Configured before the reads of the "version" and "tags" keys below, which go through
        // SharedDatabase.instance.
        SharedDatabase.configure(applicationContext, null);
        // A value of -1 skips loading and leaves PushSdkProvider.properties as it was.
        if (properties != -1) {
            PushSdkProvider.loadProperties(applicationContext, properties);
        }
        isMi = PushSdkProvider.isMiui();
        isHuawei = PushSdkProvider.isHuawei();
        isOppo = PushSdkProvider.isOppo();
        romBrand = PropertyUtils.getOriginDeviceName();
        romName = PropertyUtils.getRomTypeName();
        romVersion = PropertyUtils.getRomVersion();

        // The receiver is registered (on Android O and later only) before JPushInterface.init is
        // called.
        initJPush(applicationContext);

        LogUtils.d("PushSDK", "SharedDatabase.instance().getString(\"version\", \"0\") --> "
                + SharedDatabase.instance(applicationContext).getString("version", "0")
                + " AndroidUtils.getVersionName(context) --> "
                + AndroidUtils.getVersionName(applicationContext));

        // Compares against the version written by PushSdkProvider.setTags. A missing key reads as
        // "0", so on a first launch this branch runs unless the version name is literally "0".
        if (!SharedDatabase.instance(applicationContext).getString("version", "0")
                .equals(AndroidUtils.getVersionName(applicationContext))) {
            // Clearing "tags" first means setTags below merges the defaults with nothing, so tags
            // stored under the old version are not sent again.
            SharedDatabase.instance(applicationContext).put("tags", "");
            LogUtils.d("PushSDK", "init getChannel(context) --> " + getChannel(applicationContext));
            // TagsBuilder drops empty values and turns dots into underscores. Example: package
            // com.x.app at version 1.2.3 gives "com_x_app", then the channel, then "1_2_3", then
            // the version code, OS version and device id.
            PushSdkProvider.setTags(applicationContext, new PushSdkProvider.TagsBuilder()
                    .createDefault(applicationContext.getPackageName(), getChannel(applicationContext),
                            AndroidUtils.getVersionName(applicationContext),
                            String.valueOf(AndroidUtils.getVersionCode(applicationContext)),
                            SystemUtils.getSystemVersion(),
                            DeviceUtils.getDeviceID(applicationContext)));
        }

        // 检查通知权限
        String extra = "";
        // Stays null if the permission check or building the JSON throws; the empty extra is then
        // reported instead.
        JSONObject json = null;
        try {
            boolean isOpend = PushNotificationPermissionUtils.isNotificationEnabled(applicationContext);
            json = new JSONObject();

            json.put("notify_permission", String.valueOf(isOpend));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent on every start, whether or not the tags were refreshed. The user id is "" until
        // bindUserId has stored one.
        AnalyticsReportHelper.report(applicationContext,
                AnalyticType.CHECK_NOTIFICATION,
                PushSdkProvider.getUserId(applicationContext),
                "activity", "", 0, 0,
                json != null ? json.toString() : extra);

    }

    private void initJPush(Context applicationContext) {
        PushSdkProvider.registerJPush(applicationContext);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(applicationContext);
    }

    private String getChannel(Context applicationContext) {
        return AndroidUtils.getChannel(applicationContext);
    }


    /**
     * 修改默认channel名称。
     * @param context ApplicationContext
     * @param channel 替换默认channel
     */
    public void setChannel(Context context, String channel) {
        // Sets the channel both in AndroidUtils and in JPush. Default tags already built by
        // onCreate keep the channel that was read at that time.
        AndroidUtils.setChannel(channel);
        JPushInterface.setChannel(context, channel);
    }

}
