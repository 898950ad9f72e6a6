/*
 * Lists the event-record fields as analytics keys, each holding a short alias from a1 to a8 and a
 * readable name.
 */
package com.quavivik.bisdk.model.keys;

import core.AnalyticsKey;

public enum EventKey implements AnalyticsKey {
    EVENT_TYPE("a1", "event_type"),
    EVENT_ID("a2", "event_identifier"),
    EVENT_JSON("a3", "event_json"),

    LABEL("a4", "label"),
    ACTIVITY("a5", "activity"),
    ACC("a6", "acc"),

    SESSION_ID("a7", "session_id"),
    EXT_JSON("a8", "ext_json");

    private String name;
    private String alias;

    /**
     * The alias comes first, so EVENT_ID gets alias a2 and the name event_identifier.
     */
    EventKey(String alias, String name) {
        this.alias = alias;
        this.name = name;
    }

    public String getAlias() {
        return this.alias;
    }


    public String getName() {
        return this.name;
    }
}
