/*
 * Static API over JPush for the host app. It loads push properties, registers the JPush receiver,
 * and forwards lifecycle, schedule and silence calls. It also sets alias and tags, keeps user id,
 * alias, tags and mute values in SharedDatabase, and sends push-related reports. Tag changes are
 * worked out locally: the comma-separated string under "tags" is merged with, or reduced by, the
 * requested tags. The whole resulting set then goes to JPush with a JPushTagAliasCallbackImpl.
 * setAlias waits on a timer thread for a registration id before sending the alias hash, and
 * TagsBuilder builds the strings that setTags and unSetTags accept.
 */
package com.quavivik.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RawRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.model.AliasSetReport;
import com.quavivik.pushsdk.receiver.JPushReceiver;
import com.quavivik.pushsdk.receiver.JPushTagAliasCallbackImpl;
import com.quavivik.pushsdk.utils.AndroidUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对第三方push暴露的api,
 * 本类所有api都为SDK支持方使用。
 */


public class PushSdkProvider {

    //推送配置
    public static Properties properties = null;

    private static int sPushType = 0;

    /**
     * Properties 方式使用推送
     *
     * @param context
     * @param fileId
     * @return
     */
    public static boolean loadProperties(Context context, @RawRes int fileId) {
        try {
            // A new object is assigned before loading, and the catch resets the field to null, so
            // a failed read never leaves partial or older properties in place.
            properties = new Properties();
            try (InputStream in = context.getResources().openRawResource(fileId)) {
                properties.load(in);
            }
            sPushType = 0;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            properties = null;
            return false;
        }
    }

    /**
     * This overload keeps the caller's object as is. A null argument returns false and leaves the
     * current properties untouched.
     */
    public static boolean loadProperties(Context context, Properties properties) {
        if (properties == null) {
            return false;
        } else {
            PushSdkProvider.properties = properties;
            return true;
        }
    }

    /**
     * JPush注册相关操作
     *
     * @param context
     * @return
     */
    public static boolean registerJPush(Context context) {
        // From Android O, most implicit broadcasts no longer reach manifest-declared receivers, so
        // a receiver is registered at runtime from that version on. The method returns true on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.jpush.android.intent.REGISTRATION");
            intentFilter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
            intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
            intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
            intentFilter.addAction("cn.jpush.android.intent.CONNECTION");
            // Lets JPush intents that carry the package name as a category still match this
            // filter.
            intentFilter.addCategory(context.getPackageName());
            context.registerReceiver(new JPushReceiver(), intentFilter);
        }
        return true;
    }

    /**
     * 初始化PUSHSDK
     *
     * @param context
     * @return
     */
    public static boolean initPush(Context context) {
        JPushInterface.setDebugMode(true);
        // A SecurityException from init is printed and swallowed, and the method still returns
        // true.
        try {
            JPushInterface.init(context);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Deprecated
    public static void registerPush(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavivik.receive.PUSH_MESSAG");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 注册PUSH相关broadcastReceiver
     * 4种广播
     * com.quavivik.pushsdk.receive.REGISTER_ID
     * com.quavivik.pushsdk.receive.MESSAGE_RECEIVE
     * com.quavivik.pushsdk.receive.SET_SUCCESS
     * com.quavivik.pushsdk.receive.OPENED
     *
     * @param context
     * @param receiver
     */
    public static void registerPushSdkReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quavivik.pushsdk.receive.REGISTER_ID");
        intentFilter.addAction("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE");
        intentFilter.addAction("com.quavivik.pushsdk.receive.SET_SUCCESS");
        intentFilter.addAction("com.quavivik.pushsdk.receive.OPENED");
        // Registered on the given context, so unregistering must use that same context.
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Same JPush start-up as initPush, except that a SecurityException from init is not caught
     * here.
     */
    public static boolean onCreate(Context context) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        return true;
    }

    public static boolean onResume(Context context) {
        JPushInterface.onResume(context);
        return true;
    }

    public static boolean onPause(Context context) {
        JPushInterface.onPause(context);
        return true;
    }

    public static boolean stop(Context context) {
        JPushInterface.stopPush(context);
        return true;
    }

    public static boolean resume(Context context) {
        JPushInterface.resumePush(context);
        return true;
    }

    /**
     * Passed to JPush as given, with none of the range checks that setSlienceTime applies.
     */
    public static void setPushTime(Context context, Set<Integer> days, int startTime, int endTime) {
        JPushInterface.setPushTime(context, days, startTime, endTime);
    }

    /**
     * 设置静默时间
     *
     * @param context
     * @param startHour
     * @param startMin
     * @param endHour
     * @param endMin
     */
    public static void setSlienceTime(Context context, int startHour, int startMin, int endHour, int endMin) {
        // Each hour must be 0-23 and each minute 0-59. Example: 22:30 to 7:00 passes, while an end
        // hour of 24 throws IllegalArgumentException before JPush is called.
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23 || startMin < 0 || startMin > 59 || endMin < 0 || endMin > 59) {
            throw new IllegalArgumentException();
        } else {
            JPushInterface.setSilenceTime(context, startHour, startMin, endHour, endMin);
        }
    }

    /**
     * 设置用户ALIAS
     *
     * @param context
     * @param alias
     */
    public static void setAlias(Context context, String alias) {
        // A null or empty alias throws on the caller's thread. The method declares no throws
        // clause, so PushSdkProviderException is unchecked.
        if (TextUtils.isEmpty(alias) == true) {
            throw new PushSdkProviderException("alias str is null");
        } else {
            // The task runs once, 100 ms later, on the Timer's own thread, so setAlias returns
            // before anything is sent.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                int count = 0;

                public void run() {
                    // Cancelling the timer at the start ends its thread after this single run; the
                    // rest of run still completes.
                    timer.cancel();
                    // Only this 32-character MD5 of the alias is sent to JPush.
                    String res = SecurityUtils.MD5.get32MD5String(alias);
                    // Polls for a registration id with 5 s sleeps. count becomes 1, 2 and 3 on the
                    // checks, and a non-empty id breaks out to send the alias, at the latest about
                    // 10 s in. On the third miss a SET_SUCCESS service call reports failure with
                    // arg2 "false". After one more sleep, count++ finds 3 and the task returns
                    // without sending.
                    while (true) {
                        if (count++ >= 3) {
                            return;
                        }

                        if (TextUtils.isEmpty(getRegisterId(context)) == false) {
                            break;
                        } else if (count == 3) { //3次都没获取到返回失败
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "set_alias");
                            bundle.putString("arg1", res);
                            bundle.putString("arg2", "false");
                            AndroidUtils.callService(context, "com.quavivik.pushsdk.server.SET_SUCCESS", bundle, false);
                        }

                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    String finalRes = res;
                    setJPushAlias(finalRes, context, alias);
                }
            }, 100);

        }
    }

    /**
     * JPush receives the hashed value while the callback is given the plain alias.
     */
    private static void setJPushAlias(String aliasMd5, Context context, String alias) {
        JPushTagAliasCallbackImpl callBack = new JPushTagAliasCallbackImpl(context);
        callBack.setAlias(alias);
        JPushInterface.setAlias(context, aliasMd5, callBack);
    }

    /**
     * Sends an empty alias right away, without waiting for a registration id.
     */
    public static void unSetAlias(Context context) {
        setJPushAlias("", context, "");
    }

    /**
     * Reads the "alias" key. With isEncrypt true it returns the 32-character MD5, even when the
     * stored alias is empty.
     */
    public static String getAlias(Context context, boolean isEncrypt) {
        String alias = SharedDatabase.instance(context).getString("alias", "");
        return isEncrypt ? SecurityUtils.MD5.get32MD5String(alias) : alias;
    }

    /**
     * 设置用户TAGS
     *
     * @param context
     * @param tagsStr //以","分隔多tags
     * @return
     */
    public static boolean setTags(Context context, String tagsStr) {
        // A null or empty string returns false without calling JPush or writing "version".
        if (TextUtils.isEmpty(tagsStr)) {
            return false;
        }
        HashSet<String> tagsSet = new HashSet<>();
        HashSet<String> tagsOri = new HashSet<>();
        HashSet<String> tagsTemp = new HashSet<>();
        // Sends the union of the stored tags and the new ones. Example: stored "a,b" plus "b,c"
        // gives {a,b,c}; the order is not kept because the sets are HashSets.
        String tags = SharedDatabase.instance(context).getString("tags", "");
        if (!TextUtils.isEmpty(tags)) {
            Collections.addAll(tagsOri, tags.split(","));
        }
        Collections.addAll(tagsTemp, tagsStr.split(","));
        tagsSet.clear();
        tagsSet.addAll(tagsOri);
        tagsSet.addAll(tagsTemp);
        setJPushTag(context, tagsSet);
        // Records the current version name, which ApplicationParticipant.onCreate compares to
        // decide whether to rebuild default tags. It is written right after setJPushTag, whatever
        // that call's outcome.
        SharedDatabase.instance(context).put("version", AndroidUtils.getVersionName(context));
        tagsOri.clear();
        tagsTemp.clear();
        return true;
    }

    private static void setJPushTag(Context context, HashSet<String> tags) {
        JPushTagAliasCallbackImpl callBack = new JPushTagAliasCallbackImpl(context);
        // The callback gets the same filtered set that is passed to JPush.
        Set<String> filtedTagsSet = JPushInterface.filterValidTags(tags);
        callBack.setTags(filtedTagsSet);

        try {
            // A null context skips the call. Any Throwable from JPush is logged and swallowed, so
            // the setTags and unSetTags callers still return true.
            if (context != null) {
                JPushInterface.setTags(context, filtedTagsSet, callBack);
            }
        } catch (Throwable e) {
            Log.e("JPUSH", "setJPushTag failed => " + e.getMessage());
        }
    }

    /**
     * 设置用户TAGS
     *
     * @param context
     * @param tagBuilder
     * @return
     */
    public static boolean setTags(Context context, TagsBuilder tagBuilder) {
        // An empty builder builds "", which makes setTags return false.
        return setTags(context, tagBuilder.build());
    }


    public static boolean unSetTags(Context context, String tagsStr) {
        // Unlike setTags, a null argument throws NullPointerException and an empty string is
        // accepted. Example: stored "a,b,c" minus "b" sends {a,c}. The "version" key is not
        // written here.
        Objects.requireNonNull(tagsStr, "The argument tags is null.");
        HashSet<String> tagsSet = new HashSet<>();
        HashSet<String> tagsOri = new HashSet<>();
        HashSet<String> tagsTemp = new HashSet<>();
        String tags = SharedDatabase.instance(context).getString("tags", "");
        if (!TextUtils.isEmpty(tags)) {
            Collections.addAll(tagsOri, tags.split(","));
        }
        Collections.addAll(tagsTemp, tagsStr.split(","));
        tagsSet.clear();
        tagsSet.addAll(tagsOri);
        tagsSet.removeAll(tagsTemp);
        setJPushTag(context, tagsSet);
        tagsOri.clear();
        tagsTemp.clear();
        return true;
    }

    public static boolean unSetTags(Context context, TagsBuilder tagBuilder) {
        return unSetTags(context, tagBuilder.build());
    }

    /**
     * Returns the raw comma-separated string, or "" when nothing is stored.
     */
    public static String getTags(Context context) {
        return SharedDatabase.instance(context).getString("tags", "");
    }

    /**
     * 设置保留的最近通知条数
     *
     * @param context
     */
    public static void setNotificationNum(Context context, int num) {
        JPushInterface.setLatestNotificationNumber(context, num);
    }

    /**
     * 上报DeviceId,alias(optional),tags(optional)及registerId等信息，这些信息都与Push模块相关。
     * 主要用于push设置成功与否的上报。
     *
     * @param context
     */
    public static void sendReport(Context context, String alias, String type) {
        // Any exception while building or sending the report is printed and swallowed.
        try {
            String deviceId = DeviceUtils.getDeviceID(context);
            AliasSetReport report = new AliasSetReport();
            report.setAlias(alias);
            report.setAppId(context.getPackageName());
            report.setDeviceId(deviceId);
            report.setOsType(AliasSetReport.OsType.ANDROID);
            report.setTags(getTags(context), ",");
            report.setRegisterId(getRegisterId(context));
            report.setReportType(type);
            // The token is the MD5 of the device id plus the alias, or of the device id plus the
            // package name when the alias is empty. Example: device id D and alias u1 hash "Du1".
            String token = TextUtils.isEmpty(alias) ?
                    (deviceId + context.getPackageName()) : (deviceId + alias);
            token = SecurityUtils.MD5.get32MD5String(token);
            report.setToken(token);
            AnalyticsReportHelper.report(context, report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报模块BI
     */
    public static void sendBiInfo(Context context, AnalyticType analyticType, String userId, String
            userName, String page, int requestType, int subMoudle, String pushbody) {
        AnalyticsReportHelper.report(context, analyticType, userId, userName, page, requestType, subMoudle, pushbody);
    }


    /**
     * 获取当前用户的RegisterId
     *
     * @param context
     * @return
     */
    public static String getRegisterId(Context context) {
        // setAlias polls this until it returns a non-empty string.
        String regid = JPushInterface.getRegistrationID(context);
        Log.e("jiguang", "regid = " + regid);
        return regid;
    }

    /**
     * 判断是否MIUI ROM
     */
    public static boolean isMiui() {
        //根据机型名前缀判断
        String brand = Build.MODEL.toLowerCase();
        if (brand.startsWith("mi")) {
            return true;
        }
        if (brand.startsWith("hm")) {
            return true;
        }
        if (brand.startsWith("red")) {
            return true;
        }
        //手机品牌名为xiaomi
        if (Build.BRAND.toLowerCase().startsWith("xiaomi")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是华为手机
     */
    public static boolean isHuawei() {
        return false;
    }

    /**
     * 判断是否OPPO手机
     */
    public static boolean isOppo() {
        // Brand and manufacturer are joined and lower-cased, so "oppo" in either one counts.
        // Example: "OPPO" plus "OPPO" gives "oppooppo".
        String brand = Build.BRAND + Build.MANUFACTURER;
        brand = brand.toLowerCase();
        return brand.contains("oppo");
    }

    /**
     * Builds a single comma-separated string for setTags and unSetTags. It does not remove
     * duplicates or check for commas inside a tag.
     */
    public static class TagsBuilder {

        private StringBuilder tags;

        public TagsBuilder() {
            tags = new StringBuilder();
        }

        /**
         * Adds the six defaults in a fixed order, skipping empty ones and turning dots into
         * underscores. Example: version "2.1.0" becomes "2_1_0".
         */
        public final TagsBuilder createDefault(String pkg, String channel, String version,
                                         String verCode, String os, String device) {
            addDefaultValue(pkg);
            addDefaultValue(channel);
            addDefaultValue(version);
            addDefaultValue(verCode);
            addDefaultValue(os);
            addDefaultValue(device);
            return this;
        }

        private void addDefaultValue(String tag) {
            if (!TextUtils.isEmpty(tag)) {
                //小数点替换为下划线
                add(tag.contains(".") ? tag.replace(".", "_") : tag);
            }
        }


        public TagsBuilder add(String tag) {
            // A comma goes before every tag except the first, so adding "a" and then "b" gives
            // "a,b".
            if (tags.length() > 0) {
                tags.append(",");
            }
            tags.append(tag);
            return this;
        }

        /**
         * Joins the given tags with commas and adds one leading comma when the builder already
         * holds text. Example: "x" followed by addAll("y","z") gives "x,y,z". Empty strings are
         * appended as they are, and a call with no arguments adds nothing.
         */
        public TagsBuilder addAll(String... tags) {
            int i = 0;
            int len = tags.length;

            if (len > 0 && this.tags.length() > 0) {
                this.tags.append(",");
            }
            for (String tag : tags) {
                this.tags.append(tag);
                if (i != len - 1) {
                    this.tags.append(",");
                }
                i++;
            }
            return this;
        }

        public String build() {
            return tags.toString();
        }
    }

    /**
     * 设置消息免打扰
     * @param context
     * @param isMute
     */
    public static void setMute(Context context, boolean isMute) {
        // Stored under the "mute" key; no method in this class reads it.
        SharedDatabase.instance(context).put("mute", isMute);
    }


    /**
     * 保存用户id到本地
     *
     * @param ctx
     * @param userId 用户的id
     */
    public static void bindUserId(Context ctx, String userId) {
        // Stored under "user_id", which getUserId reads and ApplicationParticipant.onCreate sends
        // in its notification-permission report.
        SharedDatabase.instance(ctx).put("user_id", userId);
    }

    /**
     * 得到用户id
     *
     * @param ctx
     * @return
     */
    public static String getUserId(Context ctx) {
        return SharedDatabase.instance(ctx).getString("user_id", "");
    }
}
