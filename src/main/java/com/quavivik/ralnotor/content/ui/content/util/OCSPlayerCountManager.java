/*
 * Keeps a process-wide count in a lazily created singleton. Each increase and reduce call is
 * logged, and getPlayerCount reads the current value.
 */
package com.quavivik.ralnotor.content.ui.content.util;

import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class OCSPlayerCountManager {

    private final static String TAG = "OCSPlayerCount";

    /**
     * Being volatile, together with the double check in getInstance, lets other threads see a
     * fully constructed instance. The lock is taken only while the instance is still null.
     */
    private static volatile OCSPlayerCountManager instance;

    private final AtomicInteger counter = new AtomicInteger();

    private OCSPlayerCountManager() {
    }

    public static OCSPlayerCountManager getInstance() {
        if (instance == null) {
            synchronized (OCSPlayerCountManager.class) {
                if (instance == null) {
                    instance = new OCSPlayerCountManager();
                }
            }
        }
        return instance;
    }

    public void increasePlayerCount() {
        // The count has no lower bound, so more reduce calls than increase calls make it negative.
        // The logged value is read separately and may already include other threads' changes.
        counter.getAndIncrement();
        LogUtils.i(TAG, "increasePlayerCount=" + counter.get());
    }

    public void reducePlayerCount() {
        counter.getAndDecrement();
        LogUtils.i(TAG, "reducePlayerCount=" + counter.get());
    }

    public int getPlayerCount() {
        return counter.get();
    }

}
