package com.quavivik.ralnotor.report;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.constant.EVENT_TYPE;
import com.quavivik.bisdk.model.EventExtraData;
import com.quavivik.ralnotor.common.report.CCBIHandler;
import com.quavivik.common.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描述：负责处理报表相关信息
 */

public class BIHandlerImpl implements CCBIHandler {
    /**
     * Forwards reporting calls to AnalyticsAgent. Page and scene start/end calls also go to
     * MobclickAgent. Most calls into AnalyticsAgent are wrapped so that an analytics exception
     * never reaches the caller.
     */
    private final static String TAG = "BIHandlerImpl";
    /**
     * This flag is static, so every constructor call overwrites it for all instances. The most
     * recently built handler decides whether any of them logs.
     */
    private static boolean DEBUG;

    /**
     * The no-argument form turns debug logging on.
     */
    public BIHandlerImpl() {
        this(true);
    }

    public BIHandlerImpl(boolean debug) {
        this.DEBUG = debug;
    }

    @Override
    public void bindUserId(String s) {
        // This only logs. The user id is passed to AnalyticsAgent in bindCCUserId instead.
        if (this.DEBUG) {
            LogUtils.d(TAG, "bindUserId: userId = " + s);
        }
    }

    @Override
    public void bindLoginType(String s) {
        AnalyticsAgent.bindLoginType(s);
        if (this.DEBUG) {
            LogUtils.d(TAG, "bindLoginType: type = " + s);
        }
    }

    @Override
    public void onResume(String s) {
        // A null page name is dropped before it reaches either agent.
        if (s == null) {
            return;
        }
        AnalyticsAgent.onResume(s);
        MobclickAgent.onPageStart(s);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onResume: activityName = " + s);
        }
    }

    @Override
    public void onPause(String s) {
        onPause(s, null);
    }

    @Override
    public void onPause(String s, HashMap<String, String> hashMap) {
        if (s == null) {
            return;
        }
        // A failure here is caught so that MobclickAgent.onPageEnd still runs and stays paired
        // with its onPageStart.
        try {
            AnalyticsAgent.onPause(s, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobclickAgent.onPageEnd(s);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onPause: activityName = " + s);
        }
    }

    @Override
    public void onSceneStart(String s, String s1) {
        if (s == null) {
            return;
        }
        // Only the page name is null-checked. The scene name s1 is passed on as given, and Umeng
        // tracks the scene, not the page.
        AnalyticsAgent.onSceneStart(s, s1);
        MobclickAgent.onPageStart(s1);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onSceneStart: activityName = " + s);
        }
    }

    @Override
    public void onSceneEnd(String s, String s1) {
        onSceneEnd(s, s1, null);
    }

    @Override
    public void onSceneEnd(String s, String s1, HashMap<String, String> hashMap) {
        if (s == null) {
            return;
        }
        try {
            AnalyticsAgent.onSceneEnd(s, s1, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Umeng page end is keyed by the scene name, matching onPageStart(s1) in onSceneStart.
        MobclickAgent.onPageEnd(s1);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onSceneEnd: activityName = " + s + ", s = " + s1);
        }
    }

    @Override
    public void onError(String s, int i, String s1, HashMap<String, String> hashMap) {
        // Unlike the page and event calls, the name is not null-checked here.
        try {
            AnalyticsAgent.onError(s, i, s1, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String s, int i, Throwable throwable, HashMap<String, String> hashMap) {
        try {
            AnalyticsAgent.onError(s, i, throwable, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String s, String s1) {
        // When no value is given, the long argument defaults to 0.
        onEvent(s, s1, 0);
    }

    @Override
    public void onEvent(String s, String s1, long l) {
        if (s == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(s, s1, Long.valueOf(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String s, String s1, long l, long l1) {
        if (s == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(s, s1, Long.valueOf(l), Long.valueOf(l1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String s, String s1, Long aLong, Long aLong1, HashMap<String, String> hashMap) {
        if (s == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(s, s1, aLong, aLong1, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String s, String s1, HashMap<String, String> hashMap) {
        if (s == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(s, s1, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String s, String s1, JSONObject jsonObject) {
        if (s == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(s, s1, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String s, String s1, String s2, String param1, String param2, String param3, HashMap<String, String> hashMap) {
        // A null or empty event type falls back to T_COMMON_CLICK. The page name is not
        // null-checked in this overload, and the map is wrapped in EventExtraData.
        String eventType = TextUtils.isEmpty(s1) ? EVENT_TYPE.T_COMMON_CLICK.toString() : s1;
        try {
            AnalyticsAgent.onEvent(s, eventType, s2, param1, param2, param3,
                    EventExtraData.newBuilder().setData(hashMap).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.DEBUG) {
            LogUtils.d(TAG, "onEvent: activityName = " + s + ", eventId = " + s2
                    + ", eventJson = " + param3);
        }
    }

    @Override
    public void onCrashLog(Context context) {
        // This call is not wrapped, so exceptions reach the caller. When DEBUG is on, context must
        // be non-null for the log line.
        AnalyticsAgent.onCrashLog(context);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onCrashLog: context = " + context.getClass().getSimpleName());
        }
    }

    @Override
    public void onCrashLog(Context context, String s) {
        AnalyticsAgent.onCrashLog(context, s);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onCrashLog: context = " + context.getClass().getSimpleName() + ", s = " + s);
        }
    }

    @Override
    public void onSocialShareEvent(String s, String s1) {
        if (s == null) {
            return;
        }
        // Without a link, an empty string is sent.
        onSocialShareEvent(s, s1, "");
    }

    @Override
    public void onSocialShareEvent(String s, String s1, String s2) {
        // A fresh empty map is supplied, so this path never passes a null map.
        onSocialShareEvent(s, s1, s2, new HashMap<String, String>());
    }

    @Override
    public void onSocialShareEvent(String s, String s1, String s2, HashMap<String, String> hashMap) {
        if (s == null) {
            return;
        }
        // Logging comes before the send, and the send is not wrapped, so a failure still leaves
        // the log line.
        if (this.DEBUG) {
            LogUtils.d(TAG, "onSocialShareEvent: activityName = " + s + ", platform = " + s1
                    + ", link = " + s2);
        }
        AnalyticsAgent.onSocialShareEvent(s, s1, s2, hashMap);
    }

    /**
     * Context overloads ignore a null context and use the context's simple class name, such as
     * "MainActivity", as the page name.
     */
    @Override
    public void onResume(Context context) {
        if (context == null) {
            return;
        }
        // Umeng gets both the session resume and, through the String overload, the page start.
        MobclickAgent.onResume(context);
        onResume(context.getClass().getSimpleName());
    }

    @Override
    public void onPause(Context context) {
        if (context == null) {
            return;
        }
        // The Umeng session pause comes before the page end sent by the delegated call.
        MobclickAgent.onPause(context);
        onPause(context.getClass().getSimpleName());
    }

    @Override
    public void onPause(Context context, HashMap<String, String> hashMap) {
        if (context == null) {
            return;
        }
        MobclickAgent.onPause(context);
        onPause(context.getClass().getSimpleName(), hashMap);
    }

    @Override
    public void onSceneStart(Context context, String s) {
        if (context == null) {
            return;
        }
        onSceneStart(context.getClass().getSimpleName(), s);
    }

    @Override
    public void onSceneEnd(Context context, String s) {
        if (context == null) {
            return;
        }
        onSceneEnd(context.getClass().getSimpleName(), s);
    }

    @Override
    public void onSceneEnd(Context context, String s, HashMap<String, String> hashMap) {
        if (context == null) {
            return;
        }
        onSceneEnd(context.getClass().getSimpleName(), s, hashMap);
    }

    @Override
    public void onEvent(Context context, String s) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), s);
    }

    @Override
    public void onEvent(Context context, String s, long l) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), s, l);
    }

    @Override
    public void onEvent(Context context, String s, long l, long l1) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), s, l, l1);
    }

    @Override
    public void onEvent(Context context, String s, Long aLong, Long aLong1, HashMap<String, String> hashMap) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), s, aLong, aLong1, hashMap);
    }

    @Override
    public void onEvent(Context context, String s, HashMap<String, String> hashMap) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), s, hashMap);
    }

    @Override
    public void onEvent(Context context, String s, JSONObject jsonObject) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), s, jsonObject);
    }

    @Override
    public void onSocialShareEvent(Context context, String s) {
        if (context == null) {
            return;
        }
        onSocialShareEvent(context.getClass().getSimpleName(), s);
    }

    @Override
    public void onSocialShareEvent(Context context, String s, String s1) {
        if (context == null) {
            return;
        }
        onSocialShareEvent(context.getClass().getSimpleName(), s, s1);
    }

    @Override
    public void onSocialShareEvent(Context context, String s, String s1, HashMap<String, String> hashMap) {
        if (context == null) {
            return;
        }
        onSocialShareEvent(context.getClass().getSimpleName(), s, s1, hashMap);
    }

    @Override
    public void bindCCUserId(String s) {
        if (this.DEBUG) {
            LogUtils.d(TAG, "bindCCUserId: userId = " + s);
        }
        // This is where the user id is actually bound on AnalyticsAgent.
        AnalyticsAgent.bindUserId(s);
    }

    @Override
    public void onUmengEvent(Context context, String s, String s1) {
        if (this.DEBUG) {
            LogUtils.d(TAG, "onUmengEvent: eventType = " + s + ", eventId = " + s1);
        }
        // This goes to Umeng only; nothing is sent to AnalyticsAgent.
        MobclickAgent.onEvent(context, s, s1);
    }

    @Override
    public void onFileEvent(Context context, String s, long delayMillis) {
        if (this.DEBUG) {
            LogUtils.d(TAG, "onFileEvent: filePath = " + s + ", delay = " + delayMillis);
        }

        // This returns at once. The file is trimmed, delayed and uploaded on an executor thread.
        new MediaLogFileProcessor(context, s, delayMillis).report();
    }
}
