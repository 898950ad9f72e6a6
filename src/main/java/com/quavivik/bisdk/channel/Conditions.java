package com.quavivik.bisdk.channel;

/**
 * Whether a failed feature goes back into the queue, and how often it has been tried.
 */
public class Conditions {
    private final boolean retryable;
    private final int retryTimes;

    public Conditions(boolean retryable, int retryTimes) {
        this.retryable = retryable;
        this.retryTimes = retryTimes;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public int getRetryTimes() {
        return retryTimes;
    }
}
