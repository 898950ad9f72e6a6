/*
 * Lazily created singleton that holds the current BI session. end reports the session to
 * BIIntruder as paused, clearData drops it, and start or setOldData replace it.
 */
package com.quavivik.js.model;

import android.content.Context;

import com.quavivik.framework.bi.BIIntruder;

public class BISessionManager {

    private volatile static BISessionManager sInstance;

    private BISession mData;

    public static BISessionManager getInstance() {
        // Double-checked locking: the volatile field ensures other threads see a fully built
        // instance once it is non-null.
        if (sInstance == null) {
            synchronized (BISessionManager.class) {
                if (sInstance == null) {
                    sInstance = new BISessionManager();
                }
            }
        }
        return sInstance;
    }

    private BISessionManager() {}

    public void setOldData(BISession oldData) {
        mData = oldData;
    }

    public BISession getOldData() {
        return mData;
    }

    public void end(Context context) {
        if(mData != null) {
            // end leaves mData set, so a second end call reports the same session again.
            BIIntruder.instance().onPause(mData.getSessionId(), mData.getExtData());
        }
    }

    public void clearData() {
        mData = null;
    }

    public void start(BISession oldData) {
        setOldData(oldData);
    }

}
