/*
 * Sends each reporting call to two analytics back ends, the in-house AnalyticsAgent and Umeng's
 * MobclickAgent, and logs through LogUtils when debug is on. Overloads that take a Context turn it
 * into a page name (the context's class simple name) and delegate to the String overloads, which
 * hold the null checks and the agent calls. Page and scene start/end go to both agents, while
 * event, error, crash and share calls go only to AnalyticsAgent, and onUmengEvent goes only to
 * MobclickAgent. onFileEvent hands a log file to MediaLogFileProcessor, which trims and uploads it
 * on a background executor.
 */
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
    private final static String TAG = "BIHandlerImpl";
    /**
     * Static, so every instance shares one flag, and the value passed by the most recently
     * constructed instance decides debug logging for all of them.
     */
    private static boolean DEBUG;

    /**
     * The no-argument constructor turns debug logging on.
     */
    public BIHandlerImpl() {
        this(true);
    }

    public BIHandlerImpl(boolean debug) {
        this.DEBUG = debug;
    }

    @Override
    public void bindUserId(String userId) {
        // Nothing is forwarded here; the user id reaches AnalyticsAgent only through bindCCUserId.
        if (this.DEBUG) {
            LogUtils.d(TAG, "bindUserId: userId = " + userId);
        }
    }

    @Override
    public void bindLoginType(String loginType) {
        AnalyticsAgent.bindLoginType(loginType);
        if (this.DEBUG) {
            LogUtils.d(TAG, "bindLoginType: type = " + loginType);
        }
    }

    @Override
    public void onResume(String pageName) {
        // A null page name drops the call before either agent runs, so neither agent records a
        // page start.
        if (pageName == null) {
            return;
        }
        AnalyticsAgent.onResume(pageName);
        // Umeng page tracking starts under the same name; onPause(String, HashMap) closes it with
        // onPageEnd(pageName).
        MobclickAgent.onPageStart(pageName);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onResume: activityName = " + pageName);
        }
    }

    @Override
    public void onPause(String pageName) {
        // Delegates with a null extra map, which is passed straight through to
        // AnalyticsAgent.onPause.
        onPause(pageName, null);
    }

    @Override
    public void onPause(String pageName, HashMap<String, String> hashMap) {
        if (pageName == null) {
            return;
        }
        // A failure inside AnalyticsAgent is caught and printed, so MobclickAgent.onPageEnd below
        // still runs and the Umeng start/end pair opened in onResume is closed.
        try {
            AnalyticsAgent.onPause(pageName, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobclickAgent.onPageEnd(pageName);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onPause: activityName = " + pageName);
        }
    }

    @Override
    public void onSceneStart(String pageName, String sceneName) {
        if (pageName == null) {
            return;
        }
        // Only the page name is null-checked. The scene name is passed on as given, and Umeng
        // tracks the scene, not the page.
        AnalyticsAgent.onSceneStart(pageName, sceneName);
        MobclickAgent.onPageStart(sceneName);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onSceneStart: activityName = " + pageName);
        }
    }

    @Override
    public void onSceneEnd(String pageName, String sceneName) {
        onSceneEnd(pageName, sceneName, null);
    }

    @Override
    public void onSceneEnd(String pageName, String sceneName, HashMap<String, String> hashMap) {
        if (pageName == null) {
            return;
        }
        // As in onPause, catching here makes sure the Umeng scene page end below is always reached
        // once pageName is non-null.
        try {
            AnalyticsAgent.onSceneEnd(pageName, sceneName, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Umeng page end is keyed by the scene name, matching onPageStart(sceneName) in onSceneStart.
        MobclickAgent.onPageEnd(sceneName);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onSceneEnd: activityName = " + pageName + ", s = " + sceneName);
        }
    }

    @Override
    public void onError(String pageName, int type, String errCode, HashMap<String, String> hashMap) {
        // Exceptions from the agent are printed and not rethrown, so reporting an error cannot
        // throw into the caller.
        try {
            AnalyticsAgent.onError(pageName, type, errCode, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String pageName, int type, Throwable throwable, HashMap<String, String> hashMap) {
        try {
            AnalyticsAgent.onError(pageName, type, throwable, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String pageName, String eventId) {
        // Delegates with an event count of 0.
        onEvent(pageName, eventId, 0);
    }

    @Override
    public void onEvent(String pageName, String eventId, long eventCount) {
        if (pageName == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(pageName, eventId, Long.valueOf(eventCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String pageName, String eventId, long eventCount, long durationValue) {
        if (pageName == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(pageName, eventId, Long.valueOf(eventCount), Long.valueOf(durationValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boxed Long count and duration are passed through unchanged, so null values reach
     * AnalyticsAgent as null.
     */
    @Override
    public void onEvent(String pageName, String eventId, Long eventCount, Long durationValue, HashMap<String, String> hashMap) {
        if (pageName == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(pageName, eventId, eventCount, durationValue, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String pageName, String eventId, HashMap<String, String> hashMap) {
        if (pageName == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(pageName, eventId, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String pageName, String eventId, JSONObject jsonObject) {
        if (pageName == null) {
            return;
        }
        try {
            AnalyticsAgent.onEvent(pageName, eventId, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String pageName, String type, String eventId, String triggerCount, String label, String eventDataJson, HashMap<String, String> hashMap) {
        // A null or empty type falls back to T_COMMON_CLICK; for example, type "" is sent as
        // T_COMMON_CLICK.toString(), while type "share" is sent as "share".
        String eventType = TextUtils.isEmpty(type) ? EVENT_TYPE.T_COMMON_CLICK.toString() : type;
        try {
            // The extra map is wrapped in an EventExtraData built from hashMap rather than passed
            // as a bare map.
            AnalyticsAgent.onEvent(pageName, eventType, eventId, triggerCount, label, eventDataJson,
                    EventExtraData.newBuilder().setData(hashMap).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.DEBUG) {
            LogUtils.d(TAG, "onEvent: activityName = " + pageName + ", eventId = " + eventId
                    + ", eventJson = " + eventDataJson);
        }
    }

    @Override
    public void onCrashLog(Context context) {
        // The crash log is handed to AnalyticsAgent before the debug log reads the context's class
        // name.
        AnalyticsAgent.onCrashLog(context);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onCrashLog: context = " + context.getClass().getSimpleName());
        }
    }

    @Override
    public void onCrashLog(Context context, String filePath) {
        AnalyticsAgent.onCrashLog(context, filePath);
        if (this.DEBUG) {
            LogUtils.d(TAG, "onCrashLog: context = " + context.getClass().getSimpleName() + ", s = " + filePath);
        }
    }

    @Override
    public void onSocialShareEvent(String pageName, String platform) {
        if (pageName == null) {
            return;
        }
        // The two-argument form supplies an empty link string.
        onSocialShareEvent(pageName, platform, "");
    }

    @Override
    public void onSocialShareEvent(String pageName, String platform, String link) {
        // A new empty HashMap is supplied, so calls coming through the shorter share overloads
        // always give AnalyticsAgent a non-null map.
        onSocialShareEvent(pageName, platform, link, new HashMap<String, String>());
    }

    @Override
    public void onSocialShareEvent(String pageName, String platform, String link, HashMap<String, String> hashMap) {
        if (pageName == null) {
            return;
        }
        // The debug line is written before the agent call, so it appears even if the agent call
        // throws.
        if (this.DEBUG) {
            LogUtils.d(TAG, "onSocialShareEvent: activityName = " + pageName + ", platform = " + platform
                    + ", link = " + link);
        }
        AnalyticsAgent.onSocialShareEvent(pageName, platform, link, hashMap);
    }

    @Override
    public void onResume(Context context) {
        if (context == null) {
            return;
        }
        // Umeng's session-level onResume runs first, then the String overload adds page tracking
        // under the class simple name; for example, a context of class MainActivity is reported as
        // page "MainActivity". A null context skips both.
        MobclickAgent.onResume(context);
        onResume(context.getClass().getSimpleName());
    }

    @Override
    public void onPause(Context context) {
        if (context == null) {
            return;
        }
        // Mirrors onResume(Context): Umeng's session-level pause, then the page end under the same
        // simple class name.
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
    public void onSceneStart(Context context, String sceneName) {
        if (context == null) {
            return;
        }
        // Unlike onResume/onPause, the scene overloads make no session-level MobclickAgent call;
        // only the String overload runs.
        onSceneStart(context.getClass().getSimpleName(), sceneName);
    }

    @Override
    public void onSceneEnd(Context context, String sceneName) {
        if (context == null) {
            return;
        }
        onSceneEnd(context.getClass().getSimpleName(), sceneName);
    }

    @Override
    public void onSceneEnd(Context context, String sceneName, HashMap<String, String> hashMap) {
        if (context == null) {
            return;
        }
        onSceneEnd(context.getClass().getSimpleName(), sceneName, hashMap);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        if (context == null) {
            return;
        }
        // This and the later Context overloads all derive the page name from the context's class
        // simple name, and a null context drops the event before any agent is called.
        onEvent(context.getClass().getSimpleName(), eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, long eventCount) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), eventId, eventCount);
    }

    @Override
    public void onEvent(Context context, String eventId, long eventCount, long durationValue) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), eventId, eventCount, durationValue);
    }

    @Override
    public void onEvent(Context context, String eventId, Long eventCount, Long durationValue, HashMap<String, String> hashMap) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), eventId, eventCount, durationValue, hashMap);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, String> hashMap) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), eventId, hashMap);
    }

    @Override
    public void onEvent(Context context, String eventId, JSONObject jsonObject) {
        if (context == null) {
            return;
        }
        onEvent(context.getClass().getSimpleName(), eventId, jsonObject);
    }

    @Override
    public void onSocialShareEvent(Context context, String platform) {
        if (context == null) {
            return;
        }
        onSocialShareEvent(context.getClass().getSimpleName(), platform);
    }

    @Override
    public void onSocialShareEvent(Context context, String platform, String link) {
        if (context == null) {
            return;
        }
        onSocialShareEvent(context.getClass().getSimpleName(), platform, link);
    }

    @Override
    public void onSocialShareEvent(Context context, String platform, String link, HashMap<String, String> hashMap) {
        if (context == null) {
            return;
        }
        onSocialShareEvent(context.getClass().getSimpleName(), platform, link, hashMap);
    }

    @Override
    public void bindCCUserId(String userId) {
        if (this.DEBUG) {
            LogUtils.d(TAG, "bindCCUserId: userId = " + userId);
        }
        // This is the path that binds a user id in AnalyticsAgent; the debug log comes before the
        // bind.
        AnalyticsAgent.bindUserId(userId);
    }

    @Override
    public void onUmengEvent(Context context, String eventType, String eventId) {
        if (this.DEBUG) {
            LogUtils.d(TAG, "onUmengEvent: eventType = " + eventType + ", eventId = " + eventId);
        }
        // In MobclickAgent.onEvent(Context, String, String) the second argument is the event id
        // and the third the label, so eventType becomes the Umeng event id and eventId its label.
        MobclickAgent.onEvent(context, eventType, eventId);
    }

    @Override
    public void onFileEvent(Context context, String filePath, long delayMillis) {
        if (this.DEBUG) {
            LogUtils.d(TAG, "onFileEvent: filePath = " + filePath + ", delay = " + delayMillis);
        }

        // A new processor is made for each call; report() only queues it on the executor and
        // returns, and the delay is slept on the executor thread.
        new MediaLogFileProcessor(context, filePath, delayMillis).report();
    }
}
