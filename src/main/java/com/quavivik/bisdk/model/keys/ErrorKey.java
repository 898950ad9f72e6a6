/*
 * Lists the error-report fields as analytics keys. Each constant stores a short alias from a1 to
 * a4 and a readable name, which its getters return.
 */
package com.quavivik.bisdk.model.keys;

import core.AnalyticsKey;

public enum ErrorKey implements AnalyticsKey {
    STACKTRACE("a1", "stacktrace"),
    ACTIVITY("a2", "activity"),
    EXT_JSON("a3", "ext_json"),
    POJ_TYPE("a4","poj_type");

    private String name;
    private String alias;

    ErrorKey(String alias, String name) {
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
