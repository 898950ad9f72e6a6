/*
 * Names the index counters as analytics keys. Unlike the other key sets, each constant uses the
 * same string for its alias and its name, so either getter returns, for example,
 * analytics_event_index.
 */
package com.quavivik.bisdk.model.keys;

import core.AnalyticsKey;

public enum ExtraKey implements AnalyticsKey {
    ANALYTICS_INDEX("analytics_index", "analytics_index"),
    ANALYTICS_SESSION_INDEX("analytics_session_index", "analytics_session_index"),
    ANALYTICS_EVENT_INDEX("analytics_event_index", "analytics_event_index"),
    ANALYTICS_ERROR_INDEX("analytics_error_index", "analytics_error_index"),
    ANALYTICS_CLIENT_INDEX("analytics_client_index", "analytics_client_index");

    private String name;
    private String alias;

    /**
     * The name is assigned before the alias, which is harmless because both receive the same text.
     */
    ExtraKey(String alias, String name) {
        this.name = name;
        this.alias = alias;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getName() {
        return this.name;
    }
}
