/*
 * Keeps the old static analytics calls working by turning each one into a BIData, built with the
 * matching BIData builder, and handing it to the BIJournalCapture singleton. init must run before
 * the other calls: it starts the journal service, sets up the shared and SQLite databases and the
 * two creator singletons, and then starts the shared channel's workers and the alarm task.
 * Overloads that take a HashMap, JSONObject or EventExtraData copy its entries into a fresh
 * BIExtraData before building. Shorter overloads delegate to longer ones, passing null for the
 * missing arguments.
 */
package com.quavivik.bisdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.analytics.creator.PersistentDataCreator;
import com.quavivik.bisdk.analytics.creator.ReportInfoCreator;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIErrorCodeModule;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.bisdk.channel.SdkChannel;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.model.EventExtraData;
import com.quavivik.journalbi.journal.BIJournalCapture;
import com.quavivik.journalbi.journal.BIJournalService;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.restvolley.GsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼容OLDBI
 */

@Deprecated
public class AnalyticsAgent {

    /**
     * Workers that run the analytics features (records, reports, crash logs); started by init.
     */
    public static final SdkChannel channel = new SdkChannel(SdkChannel.MAX_THREAD_POOL_SIZE, null);

    /**
     * Starts the journal service, which the other methods here feed through
     * BIJournalCapture.getInstance(), and the old analytics channel.
     */
    public static void init (Context context) {
        // Runs first, ahead of any database or worker setup.
        BIJournalService.init(context);
        SharedDatabase.configure(context, null);
        // DataBase and ReportInfoCreator get the application context, while SharedDatabase and
        // PersistentDataCreator get the context exactly as passed in.
        DataBase.newInstance(context.getApplicationContext(), DataBase.DB_NAME);
        PersistentDataCreator.instance().configure(context);
        ReportInfoCreator.instance().configure(context.getApplicationContext());
        // The workers start only after the storage and creator singletons above are configured.
        channel.startAll();
        // The alarm task is scheduled last, at the fixed DEFAULT_INTERVAL, once the channel is
        // running.
        AnalyticsAlarm.instance().startAlarmTask(context, AnalyticsAlarm.DEFAULT_INTERVAL);
    }

    /**
     * 添加ID
     *
     * @param id
     */
    public static void bindUserId (String id) {
        // The id is forwarded as is, with no empty or null check here.
        BIJournalCapture.getInstance().bindUserID(id);
    }

    public static void bindLoginType (String loginType) {
        BIJournalCapture.getInstance().bindLoginType(loginType);
    }


    /**
     * 设置日志消息Dump
     *
     * @param path
     */
    public static void setDumpPath (String path) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 删除日志
     *
     * @param logLevels
     */
    public static void clean (int... logLevels) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 删除日志
     *
     * @param days 天数
     */
    public static void clean (int days) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * oldbi默认开启这个功能 在线捕捉bug
     *
     * @param context
     *
     * @return
     */
    public static int onCrashLog (Context context) {
        BILog.e("Deprecated, empty implementation.");
        return 0;
    }

    /**
     * 上传文件
     *
     * @param context  try catch必须要
     * @param filePath try catch必须要
     */
    public static void onCrashLog (Context context, String filePath) {
        // Only the path is wrapped here. A missing file is not detected at this point, but a null
        // path throws NullPointerException from the File constructor.
        File file = new File(filePath);
        BIData data = new BIData.UploadFileBuilder(context, file).build();
        BIJournalCapture.getInstance().onUploadFile(context, data);
    }

    /**
     * 采集activity，fragmentactivity
     *
     * @param pageName 页面名称 包名.Activity
     */
    public static void onResume (String pageName) {
        BIData data = new BIData.ActivityBuilder(pageName).build();
        // No Context is available in this static form, so null is passed and only the page name
        // identifies the screen.
        BIJournalCapture.getInstance().onResume(null, data);
    }

    public static void onPause (String pageName) {
        // Delegates with a null map, which the two-argument form turns into an empty BIExtraData.
        onPause(pageName, null);
    }

    /**
     * @param pageName 页面名称 包名.Activity
     * @param hashMap  不规范数据 尽量少用，用的话保证是BIExtraData 可用的值
     */
    public static void onPause (String pageName, HashMap<String, String> hashMap) {
        // Always built, even when the map is null, so setExtData never receives null.
        BIExtraData extraData = new BIExtraData();
        if (hashMap != null) {
            Set<String> set = hashMap.keySet();
            // Each entry is copied key by key. A key mapped to null is copied with a null value.
            for (String key : set) {
                String value = hashMap.get(key);
                extraData.put(key, value);
            }
        }
        BIData data = new BIData.ActivityBuilder(pageName).setExtData(extraData).build();
        BIJournalCapture.getInstance().onPause(null, data);
    }

    /**
     * 场景开始app默认
     *
     * @param sceneId  场景id
     * @param pageName 页面名称 包名.Activity
     */
    public static void onSceneStart (String sceneId, String pageName) {
        // The scene id goes into the PageBuilder, and the page name is passed alongside it. For
        // example, onSceneStart("s1", "com.app.MainActivity") builds PageBuilder("s1").
        BIData data = new BIData.PageBuilder(sceneId).build();
        BIJournalCapture.getInstance().onPageStart(pageName, data);
    }

    /**
     * 场景结束app默认
     *
     * @param sceneId  场景id
     * @param pageName 页面名称 包名.Activity
     */
    public static void onSceneEnd (String sceneId, String pageName) {
        // Delegates with a null map, so the scene end carries an empty extra-data object.
        onSceneEnd(sceneId, pageName, null);
    }

    public static void onSceneEnd (String sceneId, String pageName, HashMap<String, String> hashMap) {
        BIExtraData extraData = new BIExtraData();
        if (hashMap != null) {
            Set<String> set = hashMap.keySet();
            for (String key : set) {
                String value = hashMap.get(key);
                extraData.put(key, value);
            }
        }
        // Map entries become ext data here, as in onPause, not event data.
        BIData data = new BIData.PageBuilder(sceneId).setExtData(extraData).build();
        BIJournalCapture.getInstance().onPageEnd(pageName, data);
    }

    /**
     * 捕捉异常
     *
     * @param pageName 页面名称 包名.Activity
     * @param error
     */
    public static void onError (Context context, String pageName, String error) {
        // The error is built from the context and the message string, and the same context is
        // passed on to onError.
        BIData data = new BIData.ErrorBuilder(context).setErrorMessage(error).build();
        BIJournalCapture.getInstance().onError(context, data);
    }

    public static void onError (Context context, String pageName, Throwable error) {
        // A Throwable without a message gives a null error message. A null Throwable throws
        // NullPointerException here.
        BIData data = new BIData.ErrorBuilder(context).setErrorMessage(error.getMessage()).build();
        BIJournalCapture.getInstance().onError(context, data);
    }

    /**
     * @param pageName                包名.Activity
     * @param projectType             默认0
     * @param throwable               异常信息
     * @param hashMap,key,ErrorModule 详细的错误信息
     */
    public static void onError (String pageName, int projectType, Throwable throwable, HashMap<String, String> hashMap) {
        // Reduces the Throwable to its message, which may be null, and reuses the string overload.
        onError(pageName, projectType, throwable.getMessage(), hashMap);
    }

    /**
     * @param pageName                包名.Activity
     * @param projectType             默认0
     * @param error                   异常信息
     * @param hashMap,key,ErrorModule 详细的错误信息
     */
    public static void onError (String pageName, int projectType, String error, HashMap<String, String> hashMap) {
        BIExtraData extraData = new BIExtraData();
        if (hashMap != null) {
            Set<String> set = hashMap.keySet();
            for (String key : set) {
                String value = hashMap.get(key);
                extraData.put(key, value);
            }
        }
        // projectType is turned into text with String.valueOf, so the default 0 is sent as "0".
        BIData data = new BIData.ErrorBuilder(pageName).setErrorMessage(error).setExtData(extraData)
                .setProjectType(String.valueOf(projectType)).build();

        // The context is null because this overload only knows the page name.
        BIJournalCapture.getInstance().onError(null, data);
    }

    /**
     * 记录日志oldbi
     *
     * @param pageName    包名.Activity
     * @param module      模块
     * @param value       值
     * @param description 描述
     */
    public static void onError (String pageName, String module, String value, String description) {
        // The old four-string form is packed into one error-code object: value becomes the code,
        // module the module and description the info. For example, ("p", "pay", "1002", "timeout")
        // gives code "1002", module "pay", info "timeout".
        BIErrorCodeModule errorModel = new BIErrorCodeModule();
        errorModel.setErrorCode(value);
        errorModel.setErrorModule(module);
        errorModel.setErrorInfo(description);

        BIData data = new BIData.ErrorBuilder(pageName).setErrorCodeModel(errorModel).build();
        BIJournalCapture.getInstance().onError(null, data);
    }

    /**
     * 存储键值对
     *
     * @param hashMap 键值对
     * @param key     名称
     * @param value   值
     */
    public static HashMap<String, String> appendKV (HashMap<String, String> hashMap, String key, String value) {
        // A null map is replaced by a new one, so callers can start a chain with null.
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }

        // TextUtils.isEmpty is true for null and "", so pairs with an empty key or value are
        // silently dropped. For example, appendKV(appendKV(null, "a", "1"), "b", "") returns
        // {a=1}.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            hashMap.put(key, value);
        }

        // Returns the map that was used, whether the caller's own or the new one, so calls can be
        // nested.
        return hashMap;
    }

    /**
     * 统计上报 ：无label的事件
     *
     * @param eventId   事件唯一标识ID
     * @param eventName 事件名称
     */
    public static void onEvent (String eventId, String eventName) {
        BIData data = new BIData.EventBuilder(eventId, eventName).build();
        BIJournalCapture.getInstance().onEvent(null, data);
    }

    /**
     * 统计上报：带次数的事件
     *
     * @param eventId   事件唯一标识ID
     * @param eventName 事件名称
     * @param count     次数
     */
    public static void onEvent (String eventId, String eventName, Long count) {
        // count is a boxed Long and is passed through unchanged, including null.
        BIData data = new BIData.EventBuilder(eventId, eventName).setCount(count).build();
        BIJournalCapture.getInstance().onEvent(null, data);
    }

    /**
     * @param eventId
     * @param eventName
     * @param count
     * @param duration
     */
    public static void onEvent (String eventId, String eventName, Long count, Long duration) {
        BIData data = new BIData.EventBuilder(eventId, eventName).setCount(count).setDuration(duration).build();
        BIJournalCapture.getInstance().onEvent(null, data);
    }

    /**
     * @param eventId
     * @param eventName
     * @param count
     * @param duration
     * @param hashMap
     */
    public static void onEvent (String eventId, String eventName, Long count, Long duration, HashMap<String, String> hashMap) {
        // Unlike the page and error overloads, this map is stored as event data through
        // setEventData.
        BIExtraData extraData = new BIExtraData();
        if (hashMap != null) {
            Set<String> set = hashMap.keySet();
            for (String key : set) {
                String value = hashMap.get(key);
                extraData.put(key, value);
            }
        }

        // Event data, count and duration are all set before build, and the nulls from shorter
        // overloads are passed along unchanged.
        BIData data = new BIData.EventBuilder(eventId, eventName).setEventData(extraData).setCount(count).setDuration
                (duration).build();
        BIJournalCapture.getInstance().onEvent(null, data);
    }

    /**
     * @param eventId
     * @param eventName
     * @param hashMap
     */
    public static void onEvent (String eventId, String eventName, HashMap<String, String> hashMap) {
        BIExtraData extraData = new BIExtraData();
        if (hashMap != null) {
            Set<String> set = hashMap.keySet();
            for (String key : set) {
                String value = hashMap.get(key);
                extraData.put(key, value);
            }
        }
        // Same as the five-argument form but with no count or duration set.
        BIData data = new BIData.EventBuilder(eventId, eventName).setEventData(extraData).build();
        BIJournalCapture.getInstance().onEvent(null, data);
    }

    /**
     * 统计上报：带属性的事件
     * e.g., xPath, eid, eventName, jsonObject("{'name':'why'}")
     *
     * @param eventId    事件唯一标识ID
     * @param eventName  habit_modcode_pos 统计点名称，自定义。
     * @param jsonObject 属性存放在这里！
     */
    public static void onEvent (String eventId, String eventName, JSONObject jsonObject) {
        BIExtraData extraData = new BIExtraData();
        if (jsonObject != null) {
            // keys() returns a raw Iterator, so each key is cast to String. Values keep their JSON
            // types, such as nested JSONObject or Number, rather than being turned into strings.
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                try {
                    Object value = jsonObject.get(key);
                    extraData.put(key, value);
                } catch (JSONException e) {
                    // A key whose value cannot be read is skipped after printing the stack trace,
                    // and the remaining keys are still copied.
                    e.printStackTrace();
                }
            }
        }
        BIData data = new BIData.EventBuilder(eventId, eventName).setEventData(extraData).build();
        BIJournalCapture.getInstance().onEvent(null, data);
    }

    /**
     * 统计上报：带属性的事件
     */
    public static void onEvent (String pid, String type, String code, String count, String label, String
            jsonObject, EventExtraData extraData) {
        // The EventExtraData entries become ext data, while the jsonObject string supplies the
        // event data. A null extraData, or one with null data, leaves ext data empty.
        BIExtraData extraDataTmp = new BIExtraData();
        if (extraData != null && extraData.getData() != null) {
            Set<String> set = extraData.getData().keySet();
            for (String key : set) {
                Object value = extraData.getData().get(key);
                extraDataTmp.put(key, value);
            }
        }

        // pid is used as the event id and code as the event name, and count stays a string trigger
        // count. The jsonObject text is parsed into BIExtraData by GsonUtils.optFromJsonString
        // before being set as event data.
        BIData data = new BIData.EventBuilder(pid, code).setEventType(type).setEventTriggerCount(count).setEventLabel
                (label).setEventData(GsonUtils.optFromJsonString(jsonObject, BIExtraData.class)).setExtData(extraDataTmp).build();
        BIJournalCapture.getInstance().onEvent(null, data);
    }

    /**
     * 统计社会化分享路径
     *
     * @param actionName 事件事件
     * @param sharePlatform 分享平台
     */
    public static void onSocialShareEvent(String actionName, String sharePlatform) {
        // Delegates with no link and no extra map.
        onSocialShareEvent(actionName, sharePlatform, null, null);
    }
    /**
     * 统计社会化分享路径
     *
     * @param actionName 事件事件
     * @param sharePlatform 分享平台
     * @param linkAddress 分享LINK
     */
    public static void onSocialShareEvent(String actionName, String sharePlatform, String linkAddress) {
        // Delegates with no extra map.
        onSocialShareEvent(actionName, sharePlatform, linkAddress, null);
    }

    /**
     * 统计社会化分享路径
     *
     * @param actionName 事件事件
     * @param sharePlatform 分享平台
     * @param linkAddress 分享LINK
     * @param extraHashMap 其他参数
     */
    public static void onSocialShareEvent(String actionName, String sharePlatform, String linkAddress, HashMap<String, String> extraHashMap) {
        BIExtraData extraData = new BIExtraData();
        // platform and link are put before the extra map is copied, so a map entry with either key
        // is put after them.
        extraData.put("platform", sharePlatform);
        extraData.put("link", linkAddress);
        if (extraHashMap != null) {
            Set<String> set = extraHashMap.keySet();
            for (String key : set) {
                String value = extraHashMap.get(key);
                extraData.put(key, value);
            }
        }

        // actionName is the event id. Every share event uses the same fixed event name and event
        // type, and only the extra data differs.
        BIData data = new BIData.EventBuilder(actionName,"300001").setEventData(extraData).setEventType("3000").build();
        BIJournalCapture.getInstance().onEvent(null, data);
    }

    /**
     * 测试key命中，oldbi功能
     *
     * @param context
     */
    public static void updateLogConfig (Context context) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 设置debug模式
     *
     * @param bool
     */
    public static void setDebugMode (boolean bool) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 设置加密模式
     *
     * @param bool
     */
    public static void setCryptoMode (boolean bool) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 直接开启DeBug
     */
    public static void enableDebugMode () {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 直接开启加密
     */
    public static void enableCryptoMode () {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 补捉异常信息
     *
     * @param context
     * @param bool
     */
    public static void setCatchUncaughtExceptions (Context context, boolean bool) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 设置间隔时间
     *
     * @param time
     */
    public static void setReportInterval (long time) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 打印日志
     *
     * @param i
     * @param s
     */
    public static void log (int i, String s) {
        BILog.e("Deprecated, empty implementation.");
    }

    @Deprecated
    public static String getLogConfig () {
        return null;
    }

    public static void onEventSpecLog (Context context, String s) {

    }

    public static String getSDKVersion () {
        // The version is a fixed string literal and is not read from the registered BIApi.
        return "4.0.0";
    }

    public static boolean isInit () {
        return false;
    }
}
