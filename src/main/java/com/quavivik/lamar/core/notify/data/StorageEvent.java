package com.quavivik.lamar.core.notify.data;

import o.Notification;

/**
 * A change of Lamar's shared storage (StorageModule): its event name (created, updated, removed,
 * cleared) and, as JSON, the screen that made it, the key and the data.
 */
public class StorageEvent implements Notification {

    /** The EventBus channel of storage events. */
    public static final int CHANNEL = 2;

    private String name;
    private String data;

    @Override
    public int getChannel() {
        return CHANNEL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return name + " " + data;
    }
}
