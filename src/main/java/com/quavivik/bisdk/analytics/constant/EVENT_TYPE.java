package com.quavivik.bisdk.analytics.constant;

/**
 * Event type codes; toString gives the code that goes into the record.
 */
public enum EVENT_TYPE {
    T_COMMON_CLICK("1100"), T_TRACE("2503");

    private final String mCode;

    EVENT_TYPE(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
