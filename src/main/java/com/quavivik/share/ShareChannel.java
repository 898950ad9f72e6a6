package com.quavivik.share;

/**
 * Where a share goes. The value is the channel's number, which the browser's share processors
 * turn back into the platform name that the page gave.
 */
public enum ShareChannel {

    CHANNEL_QQ_FRIEND(0),
    CHANNEL_QQ_ZONE(1),
    CHANNEL_SINA_WEIBO(3),
    CHANNEL_WX_FRIEND(4),
    CHANNEL_WX_CIRCLE(5);

    private final int value;

    ShareChannel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
