/*
 * Builds one analytics event at a time with optional string extras and sends it through
 * BIIntruder; it also forwards activity and fragment lifecycle calls to the same service. The
 * expected order is buildEvent, any number of addExtData calls, then commit. The shared helper
 * holds only one pending event in mBIEvent, so calling buildEvent again before commit drops the
 * earlier unsent event.
 */
package com.quavivik.account.bi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

/**
 * BI打点辅助类
 *
 */
public final class AccountBIHelper {
    private final String TAG = "BIUtils";
    private static AccountBIHelper sInstance;
    private BIEvent mBIEvent;

    private AccountBIHelper() {
    }

    public static AccountBIHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountBIHelper();
        }
        return sInstance;
    }

    public AccountBIHelper buildEvent(Context ctx, String eventKey) {
        return buildEvent(ctx, eventKey, null, null);
    }

    public AccountBIHelper buildEvent(Context ctx, String eventKey, String extKey, String extValue) {
        mBIEvent = new BIEvent(ctx, eventKey);
        mBIEvent.addExtData(extKey, extValue);
        return this;
    }

    /**
     * Does nothing when no event is pending, for example after commit, but still returns this so
     * chains keep working.
     */
    public AccountBIHelper addExtData(String key, String value) {
        if (null != mBIEvent) {
            mBIEvent.addExtData(key, value);
        }
        return this;
    }

    public void commit() {
        if (null == mBIEvent) {
            return;
        }
        Log.i(TAG, mBIEvent.toString());
        BIIntruder.instance().onEvent(mBIEvent.getContext(), mBIEvent.getEventKey(),
                mBIEvent.getExtData());
        // Clearing the pending event makes a second commit a no-op until the next buildEvent.
        mBIEvent = null;
    }

    public void onResumeActivity(Activity activity) {
        BIIntruder.instance().onResume(activity);
    }

    public void onPauseActivity(Activity activity) {
        BIIntruder.instance().onPause(activity);
    }

    public void onResumeFragment(Activity activity, Fragment fragment) {
        // The scene name is the fragment's simple class name, so the start and end calls pair up
        // by class.
        BIIntruder.instance().onSceneStart(activity, fragment.getClass().getSimpleName());
    }

    public void onPauseFragment(Activity activity, Fragment fragment) {
        BIIntruder.instance().onSceneEnd(activity, fragment.getClass().getSimpleName());
    }

    private class BIEvent {
        private HashMap<String, String> mExtData;
        private Context mContext;
        private String mEventKey;

        BIEvent(Context ctx, String key) {
            mContext = ctx;
            mEventKey = key;
            mExtData = new HashMap<String, String>();
        }

        void addExtData(String key, String value) {
            // Pairs with an empty or null key or value are skipped, which is why buildEvent(ctx,
            // key) adds nothing; a repeated key overwrites the earlier value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mExtData.put(key, value);
            }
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
            return "mEventKey = " + mEventKey + "  mEventParams = " + (null == mExtData ? "" : mExtData.toString());
        }
    }
}
