package com.quavivik.bisdk.model.keys;

import core.AnalyticsKey;

/**
 * Keys of an activity (page view) report, alias first.
 */
public enum AKey implements AnalyticsKey {
    SESSION_ID("a1", "session_id"),
    START_MILLIS("a2", "start_millis"),
    END_MILLIS("a3", "end_millis"),
    ACTIVITIES("a4", "activities"),
    DURATION("a5", "duration"),
    EXT_JSON("a6", "ext_json");

    private String name;
    private String alias;

    AKey(String alias, String name) {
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
