package com.quavivik.bisdk.model.keys;

import com.quavivik.bisdk.api.model.BICommonDataKey;

import core.AnalyticsKey;

/**
 * Keys of a batch upload: the app key and one array per kind of report.
 */
public enum BKey implements AnalyticsKey {
    APP_KEY(BICommonDataKey.KEY_APP_KEY),
    CLIENT_DATAS(BICommonDataKey.KEY_CLIENT_DATA),
    ACTIVITY_INFOS(BICommonDataKey.KEY_ACTIVITY_INFO),
    EVENT_INFOS(BICommonDataKey.KEY_EVENT_INFO),
    ERROR_INFOS(BICommonDataKey.KEY_ERROR_INFO);

    private String name;

    BKey(String name) {
        this.name = name;
    }

    public String getAlias() {
        return this.name;
    }

    public String getName() {
        return this.name;
    }
}
