/*
 * Builds one analytics event at a time through chained calls and hands it to the handler held by
 * BIReport. A caller runs create, one buildEvent or buildDebugEvent, any number of addExtData
 * calls, then commit or commitSocialEvent. Each of those last two sends at most one report and
 * clears the pending event, so a second commit without a new build does nothing. commit turns the
 * extra data into a JSON string, passed in onEvent's parameter named timestamp (the log labels it
 * eventJson), while debug events are cleared without being reported. The page-lifecycle methods
 * use no pending event and forward straight to BIIntruder; fragments are named by their simple
 * class name.
 */
package com.quavivik.ralnotor.common.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIHandler2;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 提供简单的链式编程方式，简化用户的埋点操作代码
 *
 */
public class BIReportHammer {

    private static final String TAG = "BIReportHammer";
    private static final String DEBUG_ID = "2500";

    /**
     * Null before the first build and after each commit. Every build call replaces it wholesale,
     * so data added before a rebuild is lost.
     */
    private BIEvent mBIEvent;

    /**
     * Instances come only from create; each hammer carries its own pending event, so separate
     * hammers do not interfere.
     */
    private BIReportHammer() {

    }

    public static BIReportHammer create() {
        return new BIReportHammer();
    }

    public BIReportHammer buildEvent(Context context, String eventKey) {
        // The two nulls select the four-argument overload, which then goes to the five-argument
        // form with a null event type.
        return buildEvent(context, eventKey, null, null);
    }

    public BIReportHammer buildEvent(Context context, String eventKey, String eventType) {
        return buildEvent(context, eventKey, eventType, null, null);
    }

    public BIReportHammer buildEvent(Context context, String eventKey, String paramKey, String paramValue) {
        return buildEvent(context, eventKey, null, paramKey, paramValue);
    }


    public BIReportHammer buildEvent(Context context, String eventKey, String eventType, String paramKey, String paramValue) {
        mBIEvent = new BIEvent(context, eventKey, eventType);
        // A null or empty key skips the parameter; BIEvent.addExtData would skip it as well, and
        // also skips a null value.
        if (TextUtils.isEmpty(paramKey)) {
            return this;
        }
        mBIEvent.addExtData(paramKey, paramValue);
        return this;
    }

    public BIReportHammer buildDebugEvent(Context context, String eventKey) {
        return buildDebugEvent(context, eventKey, null, null);
    }

    public BIReportHammer buildDebugEvent(Context context, String eventKey, String paramKey, String paramValue) {
        mBIEvent = new BIDebugEvent(context, eventKey);
        // No emptiness check is needed here because BIEvent.addExtData ignores an empty key or a
        // null value, so buildDebugEvent(context, key) adds nothing.
        mBIEvent.addExtData(paramKey, paramValue);
        return this;
    }


    /**
     * Does nothing when no event is pending, for example when called after commit.
     */
    public BIReportHammer addExtData(String paramKey, Object paramValue) {
        if (mBIEvent != null) {
            mBIEvent.addExtData(paramKey, paramValue);
        }
        return this;
    }

    public BIReportHammer addExtData(HashMap<String, String> biParams) {
        if (mBIEvent != null) {
            // Replaces rather than merges: pairs added earlier are dropped, and null values are
            // copied as they are, unlike the single-pair overload. A null map gives an empty one.
            mBIEvent.setExtData(covertMapObject(biParams));
        }
        return this;
    }

    public void onEvent(String activityName, String type, String messageId, String accNumber,
	        String label, String timestamp, HashMap<String, String> params) {
        // Each null argument except activityName becomes an empty string, and a null params map
        // becomes an empty map, before the handler is called.
        if (type == null) {
            type = "";
        }
        if (messageId == null) {
            messageId = "";
        }
        if (accNumber == null) {
            accNumber = "";
        }
        if (label == null) {
            label = "";
        }
        if (timestamp == null) {
            timestamp = "";
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        LogUtils.i(String
                .format("activityName=%s, eventType=%s, eventId=%s, eventAcc=%s, eventLabel=%s, eventJson=%s, extData=%s",
                        activityName, type, messageId, accNumber, label, timestamp, params != null ? params.toString()
                                : ""));
        // Before BIReport.inject has run, this call reaches BIHandler2.NULL.
        BIReport.INSTANCE.getBIHandler().onEvent(activityName, type, messageId, accNumber, label, timestamp, params);
	}

    public void onError(String errorString, String uuid, String time, String from) {
        BIIntruder.instance().onError(errorString, uuid, time, from);
    }

    public void commit() {
        // Without an event or a context nothing is reported, and the pending event is kept rather
        // than cleared.
        if (mBIEvent == null || mBIEvent.getContext() == null) {
            return;
        }

        if (!(mBIEvent instanceof BIDebugEvent)) {
            JSONObject obj = new JSONObject();
            String paramsStr;
            // JSONObject.put throws on a NaN or infinite number, or on a null key set through the
            // map overload. For example, {a=1, b=NaN} gives an empty parameter string, yet the
            // event is still reported.
            try {
                HashMap<String, Object> params = mBIEvent.getExtData();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    obj.put(entry.getKey(), entry.getValue());
                }
                paramsStr = obj.toString();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                paramsStr = "";
            }
            // The activity name is the runtime class name of the context, and the event key
            // travels as the messageId argument.
            onEvent(mBIEvent.getContext().getClass().getName(), mBIEvent.getEventType(), mBIEvent.getEventKey(), null, null, paramsStr, null);
        }
        //调试事件不上报
        mBIEvent = null;
    }

    public void commitSocialEvent(String platform, String link) {
        if (mBIEvent == null || mBIEvent.getContext() == null) {
            return;
        }
        Log.i(TAG, mBIEvent.toString() + " platform=" + platform + " link=" + link);
        // Values become strings through String.valueOf, so a null value arrives as the text null;
        // the event type is not passed on.
        BIReport.INSTANCE.getBIHandler().onSocialShareEvent(
                mBIEvent.getContext().getClass().getName(), platform, link, covertMapStrings(mBIEvent.getExtData()));
        mBIEvent = null;
    }

    public void onResumeActivity(Activity activity) {
        BIIntruder.instance().onResume(activity);
    }

    public void onResume(String pageName) {
        BIIntruder.instance().onResume(pageName);
    }

    public void onPauseActivity(Activity activity) {
        // Passes an empty map rather than null.
        onPauseActivity(activity, new HashMap<String, String>());
    }

    public void onPause(String pageName) {
        BIIntruder.instance().onPause(pageName);
    }

    public void onPause(String pageName, HashMap<String, String> biParams) {
        BIIntruder.instance().onPause(pageName, biParams);
    }

    public void onPauseActivity(Activity activity, String key, String value) {
        HashMap<String, String> biParams = new HashMap<String, String>();
        // Null key or value are stored as given, since HashMap accepts both.
        biParams.put(key, value);
        onPauseActivity(activity, biParams);
    }

    public void onPauseActivity(Activity activity, HashMap<String, String> biParams) {
        BIIntruder.instance().onPause(activity, biParams);
    }

    public void onPageStart(Context context, String pageName) {
        BIIntruder.instance().onSceneStart(context, pageName);
    }

    public void onPageEnd(Context context, String pageName, HashMap<String, String> biParams) {
        BIIntruder.instance().onSceneEnd(context, pageName, biParams);
    }

    /**
     * Fragments become scenes named by their simple class name, so two fragment classes with the
     * same simple name in different packages share a scene name.
     */
    public void onResumeFragment(Activity activity, Fragment fragment) {
        onPageStart(activity, fragment.getClass().getSimpleName());
    }

    public void onPauseFragment(Activity activity, Fragment fragment) {
        onPauseFragment(activity, fragment, new HashMap<String, String>());
    }

    public void onPauseFragment(Activity activity, Fragment fragment, HashMap<String, String> biParams) {
        onPageEnd(activity, fragment.getClass().getSimpleName(), biParams);
    }

    /**
     * Same as the AndroidX overloads above, for the platform android.app.Fragment type.
     */
    public void onResumeFragment(Activity activity, android.app.Fragment fragment) {
        onPageStart(activity, fragment.getClass().getSimpleName());
    }

    public void onPauseFragment(Activity activity, android.app.Fragment fragment) {
        onPauseFragment(activity, fragment, new HashMap<String, String>());
    }

    public void onPauseFragment(Activity activity, android.app.Fragment fragment, HashMap<String, String> biParams) {
        onPageEnd(activity, fragment.getClass().getSimpleName(), biParams);
    }

    /**
     * Null values become the text null; a null map gives an empty map.
     */
    private HashMap<String, String> covertMapStrings(HashMap<String, Object> map) {
        HashMap<String, String> strMap = new HashMap<String, String>();
        if (map == null) {
            return strMap;
        }
        Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            try {
                strMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strMap;
    }

    /**
     * Copies into a new map, so later changes to the caller's map do not reach the event.
     */
    private HashMap<String, Object> covertMapObject(HashMap<String, String> map) {
        HashMap<String, Object> strMap = new HashMap<String, Object>();
        if (map == null) {
            return strMap;
        }
        Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            try {
                strMap.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strMap;
    }

    /**
     * Only a CCBIHandler receives these events; with any other handler the call is dropped without
     * a log.
     */
    public void onUmengEvent(Context context, String eventId, String event) {
        BIHandler2 handler2 = BIReport.INSTANCE.getBIHandler();
        if (handler2 instanceof CCBIHandler) {
            ((CCBIHandler) handler2).onUmengEvent(context, eventId, event);
        }
    }

    public void onFileEvent(Context context, String eventId, long length) {
        BIHandler2 handler2 = BIReport.INSTANCE.getBIHandler();
        if (handler2 instanceof CCBIHandler) {
            ((CCBIHandler) handler2).onFileEvent(context, eventId, length);
        }
    }

    /**
     * A non-static inner class, so each event keeps a reference to the hammer that made it. It
     * holds the context, the event key, an optional event type and the extra parameters.
     */
    private class BIEvent {
        protected Context mContext;
        protected String mEventKey;
        protected String mEventType;
        protected HashMap<String, Object> mExtData;

        BIEvent(Context context, String eventKey) {
            this(context, eventKey, null);
        }

        BIEvent(Context context, String eventKey, String eventType) {
            mContext = context;
            mEventKey = eventKey;
            mEventType = eventType;
            mExtData = new HashMap<>();
        }

        /**
         * A repeated key replaces the earlier value.
         */
        void addExtData(String paramKey, Object paramValue) {
            if (!TextUtils.isEmpty(paramKey) && paramValue != null) {
                mExtData.put(paramKey, paramValue);
            }
        }

        /**
         * Keeps the given map itself rather than a copy; covertMapObject supplies a fresh one.
         */
        void setExtData(HashMap<String, Object> params) {
            mExtData = params;
        }

        public Context getContext() {
            return mContext;
        }

        public String getEventKey() {
            return mEventKey;
        }

        public String getEventType() {
            return mEventType;
        }

        public HashMap<String, Object> getExtData() {
            return mExtData;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("mEventKey = ").append(mEventKey).append("  mEventParams = ")
                    .append(mExtData != null ? mExtData.toString() : "");
            return builder.toString();
        }
    }

    /**
     * A marker type: commit checks for it to skip reporting, and its event type is always null.
     */
    private class BIDebugEvent extends BIEvent {
        BIDebugEvent(Context context, String eventKey) {
            super(context, eventKey);
        }
    }

}
