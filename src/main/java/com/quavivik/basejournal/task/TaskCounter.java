package com.quavivik.basejournal.task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the tasks under way; a journal service stops itself once the count falls to zero.
 */
public class TaskCounter {
    private final AtomicInteger mCount = new AtomicInteger();

    public void beginTask() {
        mCount.incrementAndGet();
    }

    public void endTask() {
        mCount.decrementAndGet();
    }

    public int getCount() {
        return mCount.get();
    }
}
