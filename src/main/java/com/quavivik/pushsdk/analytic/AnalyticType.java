package com.quavivik.pushsdk.analytic;

import java.util.Locale;

/**
 * What a push report tells: a message's arrival, show and open, the notification permission, a
 * channel's message, a channel's state.
 */
public enum AnalyticType {
    ARRIVED,
    SHOWED,
    OPENED,
    CHECK_NOTIFICATION,
    MESSAGE_JPUSH,
    MESSAGE_XIAOMI,
    MESSAGE_GETUI,
    STATUS_JPUSH,
    STATUS_GETUI,
    STATUS_MIPUSH;

    /** The report's event id: push_arrived, push_status_jpush, ... */
    public String getEventId() {
        return "push_" + name().toLowerCase(Locale.US);
    }
}
