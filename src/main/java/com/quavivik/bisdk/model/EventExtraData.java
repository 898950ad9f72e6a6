package com.quavivik.bisdk.model;

import java.util.HashMap;

/**
 * Extra key/value pairs handed with an old-style event.
 */
public class EventExtraData {
    private final HashMap<String, String> data;

    private EventExtraData(Builder builder) {
        data = builder.data;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public static class Builder {
        private HashMap<String, String> data;

        public Builder setData(HashMap<String, String> data) {
            this.data = data;
            return this;
        }

        public EventExtraData build() {
            return new EventExtraData(this);
        }
    }
}
