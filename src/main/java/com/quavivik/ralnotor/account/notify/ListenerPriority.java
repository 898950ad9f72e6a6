package com.quavivik.ralnotor.account.notify;

/**
 * Order in which CCAccountNotifyManager calls its listeners: a higher value is called first.
 */
public enum ListenerPriority {
    HIGHEST(2),
    LOW(1),
    LOWEST(0);

    private final int value;

    ListenerPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
