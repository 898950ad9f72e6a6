package com.quavivik.bisdk.analytics.exception;

/**
 * A call into the analytics SDK that it can't serve: not set up yet, or a missing argument.
 */
public class AnalyticsArgumentException extends RuntimeException {
    public AnalyticsArgumentException(String message) {
        super(message);
    }
}
