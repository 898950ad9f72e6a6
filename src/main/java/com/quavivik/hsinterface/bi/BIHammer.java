/*
 * Singleton facade for analytics reporting. Events go to a handler that is injected once, while
 * lifecycle, page and error calls go to the BIIntruder singleton. Events are built in steps that
 * share one pending-event field: buildEvent or buildDebugEvent creates it, addExtData adds to it,
 * and commit or commitSocialEvent sends it and clears it. Because only one event can be pending, a
 * new build call replaces any event not yet committed, and every caller of the instance shares
 * that field without any locking.
 */
package com.quavivik.hsinterface.bi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIHandler2;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BIHammer {
    private static final String DEBUG_ID = "2500";
    private static final String TAG = "BIHammer";

    public static final BIHammer INSTANCE = new BIHammer();
    private BIHandler2 mBiHandler;

    @Deprecated
    public static BIHammer getInstance() {
        return INSTANCE;
    }

    /**
     * A null handler is ignored, so the earlier handler stays in place. The same handler is also
     * set on BIIntruder, which the lifecycle, page and error methods here call.
     */
    public void inject(BIHandler2 handler) {
        if (handler != null) {
            mBiHandler = handler;
            BIIntruder.instance().setHandler(handler);
        }
    }

    /**
     * The pending event holds a context, whose class name becomes the reported context, an event
     * key, and string extras.
     */
    private class BIEvent {
        protected Context mContext;
        protected String mEventKey;
        protected HashMap<String, String> mExtData;

        BIEvent(Context context, String key) {
            mContext = context;
            mEventKey = key;
            mExtData = new HashMap<>();
        }

        /**
         * A pair is dropped if its key or value is null or empty; a repeated key overwrites the
         * earlier value.
         */
        void addExtData(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mExtData.put(key, value);
            }
        }

        /**
         * Replaces the whole map instead of merging, so extras added earlier are lost. The
         * caller's map is stored itself, not copied.
         */
        void setExtData(HashMap<String, String> data) {
            mExtData = data;
        }

        public Context getContext() {
            return mContext;
        }

        public String getEventKey() {
            return mEventKey;
        }

        public HashMap<String, String> getExtData() {
            return mExtData;
        }

        @Override
        public String toString() {
            StringBuilder eventStringBuilder = new StringBuilder();
            eventStringBuilder.append("mEventKey = ").append(mEventKey)
                    .append("  mEventParams = ").append(mExtData != null ? mExtData.toString() : "");
            return eventStringBuilder.toString();
        }
    }

    /**
     * Marker subclass: commit checks for this type and skips reporting it, but commitSocialEvent
     * still sends it.
     */
    private class BIDebugEvent extends BIEvent {

        BIDebugEvent(Context content, String key) {
            super(content, key);
        }
    }

    /**
     * The single pending event that the build, add and commit calls share; it is null when nothing
     * is pending.
     */
    private BIEvent mBIEvent;

    private BIHammer() {
    }

    public BIHammer buildEvent(Context context, String key) {
        return buildEvent(context, key, null, null);
    }

    /**
     * The extra pair is added only when extKey is non-empty, and addExtData also requires a
     * non-empty value. For example, buildEvent(ctx, "open", "src", "") creates the event with no
     * extras.
     */
    public BIHammer buildEvent(Context context, String key, String extKey, String extValue) {
        mBIEvent = new BIEvent(context, key);
        if (!TextUtils.isEmpty(extKey)) {
            mBIEvent.addExtData(extKey, extValue);
        }
        return this;
    }

    public BIHammer buildDebugEvent(Context context, String key) {
        return buildDebugEvent(context, key, null, null);
    }

    /**
     * Unlike buildEvent, there is no key check here, but addExtData still applies its rule that
     * key and value must be non-empty.
     */
    public BIHammer buildDebugEvent(Context context, String key, String extKey, String extValue) {
        mBIEvent = new BIDebugEvent(context, key);
        mBIEvent.addExtData(extKey, extValue);
        return this;
    }

    /**
     * Calls made before any build, or after a commit has cleared the event, have no effect; this
     * is returned for chaining either way.
     */
    public BIHammer addExtData(String extKey, String extValue) {
        if (mBIEvent != null) {
            mBIEvent.addExtData(extKey, extValue);
        }
        return this;
    }

    public BIHammer addExtData(HashMap<String, String> extData) {
        if (mBIEvent != null) {
            mBIEvent.setExtData(extData);
        }
        return this;
    }

    /**
     * Null strings become "" and a null map becomes an empty map before logging and forwarding;
     * context is passed on as given. For example, commit sends its key as eventId, with eventType,
     * eventAcc and eventLabel all "".
     */
    public void onEvent(String context,
                        String eventType,
                        String eventId,
                        String eventAcc,
                        String eventLabel,
                        String eventJson, HashMap<String, String> extData) {

        eventType = eventType == null ? "" : eventType;
        eventId = eventId == null ? "" : eventId;
        eventAcc = eventAcc == null ? "" : eventAcc;
        eventLabel = eventLabel == null ? "" : eventLabel;
        eventJson = eventJson == null ? "" : eventJson;
        extData = extData == null ? new HashMap<>() : extData;

        String format = "activityName=%s, eventType=%s, eventId=%s, eventAcc=%s, eventLabel=%s, eventJson=%s, extData=%s";
        String extDataStr = extData != null ? extData.toString() : "";
        LogUtils.i(String.format(format, context, eventType, eventId, eventAcc, eventLabel, eventJson, extDataStr));

        // Requires that inject was called with a non-null handler, since mBiHandler starts null.
        mBiHandler.onEvent(context, eventType, eventId, eventAcc, eventLabel, eventJson, extData);
    }

    public void onError(String errorTag, String errorType, String errorText, String indexTag) {
        BIIntruder.instance().onError(errorTag, errorType, errorText, indexTag);
    }

    public void commit() {
        // Nothing is sent unless a pending event with a context exists; in that case the pending
        // event is kept, not cleared.
        if (mBIEvent == null || mBIEvent.getContext() == null) {
            return;
        }
        // debug events are dropped without being reported
        if (!(mBIEvent instanceof BIDebugEvent)) {
            JSONObject jsonObject = new JSONObject();
            String json = "";
            try {
                // Each extra becomes a string property of the JSON object, so extras {src=home}
                // give {"src":"home"}. If this fails, the exception is logged and the event is
                // still sent with an empty JSON string.
                for (Map.Entry<String, String> entry : mBIEvent.getExtData().entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                json = jsonObject.toString();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }

            // The context's class name serves as the context string, for example an activity's
            // fully qualified class name.
            onEvent(mBIEvent.getContext().getClass().getName(),
                    null, mBIEvent.getEventKey(), null, null, json, null);
        }
        // The event is cleared for debug and normal events alike, so later addExtData calls do
        // nothing until the next build.
        mBIEvent = null;
    }

    public void commitSocialEvent(String platform, String eventLabel) {
        if (mBIEvent == null || mBIEvent.getContext() == null) {
            return;
        }
        // Social events skip onEvent: the extras reach the handler as the map itself, not as JSON.
        Log.i(TAG, mBIEvent.toString() + " platform=" + platform + " link=" + eventLabel);

        mBiHandler.onSocialShareEvent(mBIEvent.getContext().getClass().getName(),
                platform, eventLabel, mBIEvent.getExtData());
        mBIEvent = null;
    }

    public void onResumeActivity(Activity activity) {
        BIIntruder.instance().onResume(activity);
    }

    public void onPauseActivity(Activity activity) {
        // Every pause variant ends in BIIntruder.onPause with a map, which is empty when no extras
        // are given.
        this.onPauseActivity(activity, new HashMap<String, String>());
    }

    /**
     * The key and value are put into the map as given, even null or empty, unlike addExtData,
     * which drops them.
     */
    public void onPauseActivity(Activity activity, String key, String val) {
        HashMap<String, String> extData = new HashMap<>();
        extData.put(key, val);
        this.onPauseActivity(activity, extData);
    }

    public void onPauseActivity(Activity activity, HashMap<String, String> extData) {
        BIIntruder.instance().onPause(activity, extData);
    }


    public void onPageStart(Context context, String sceneKey) {
        BIIntruder.instance().onSceneStart(context, sceneKey);
    }

    public void onPageEnd(Context context, String sceneKey, HashMap<String, String> extData) {
        BIIntruder.instance().onSceneEnd(context, sceneKey, extData);
    }

    /**
     * Fragments are tracked as scenes keyed by their simple class name, so two fragment classes
     * with the same simple name share a key. The androidx and platform Fragment overloads behave
     * the same way.
     */
    public void onResumeFragment(Activity activity, Fragment fragment) {
        onPageStart(activity, fragment.getClass().getSimpleName());
    }

    public void onPauseFragment(Activity activity, Fragment fragment) {
        onPauseFragment(activity, fragment, new HashMap<String, String>());
    }

    public void onPauseFragment(Activity activity, Fragment fragment, HashMap<String, String> extData) {
        onPageEnd(activity, fragment.getClass().getSimpleName(), extData);
    }

    public void onResumeFragment(Activity activity, android.app.Fragment fragment) {
        onPageStart(activity, fragment.getClass().getSimpleName());
    }

    public void onPauseFragment(Activity activity, android.app.Fragment fragment) {
        onPauseFragment(activity, fragment, new HashMap<String, String>());
    }

    public void onPauseFragment(Activity activity, android.app.Fragment fragment, HashMap<String, String> extData) {
        onPageEnd(activity, fragment.getClass().getSimpleName(), extData);
    }


    /**
     * Like onEvent, these require an injected handler.
     */
    public void bindUserId(String userId) {
        mBiHandler.bindUserId(userId);
    }

    public void bindLoginType(String loginType) {
        mBiHandler.bindLoginType(loginType);
    }
}
