package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for Badoo's android-weak-handler (com.badoo.mobile:android-weak-handler), which no
 * registry serves: the members the project calls, running the posted work on the main thread
 * through a plain Handler.
 */
public class WeakHandler {

    private final Handler mHandler;

    public WeakHandler() {
        this(Looper.getMainLooper(), null);
    }

    /** Messages go to callback on looper's thread. */
    public WeakHandler(Looper looper, Handler.Callback callback) {
        mHandler = new Handler(looper, callback);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    /** A null token removes every pending callback and message, as the homework pages' success bars need. */
    public final void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }
}
