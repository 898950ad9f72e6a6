package com.quavivik.journal.center.internal.model;

import com.quavivik.journal.center.internal.model.config.ConfigMap;

/**
 * Answer of the journal server's config call: the configs by topic under "data".
 */
public class JournalConfigResponse {
    private ConfigMap data;

    public ConfigMap getData() {
        return data;
    }
}
