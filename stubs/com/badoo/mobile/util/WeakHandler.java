package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Badoo's android-weak-handler (com.badoo.mobile:android-weak-handler), which no
 * registry serves: the members the project calls, running the posted work on the main thread
 * through a plain Handler.
 */
public class WeakHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public final boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }
}
