/*
 * Base event holding one identifier string, set at construction and only read afterward.
 */
package com.quavivik.lamar.core.notify.data;

/**
 * 事件父类
 */
public class AbstractEvent {
    private String identifier;

    public AbstractEvent(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
