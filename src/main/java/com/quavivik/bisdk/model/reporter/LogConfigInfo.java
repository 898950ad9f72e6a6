package com.quavivik.bisdk.model.reporter;

import com.quavivik.bisdk.model.AliasUseable;

import core.ITypeable;

/**
 * Request of the log config: just the common fields.
 */
public class LogConfigInfo extends AliasUseable implements ITypeable {

    private final CommonInfo commonInfo;

    public LogConfigInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    @Override
    public String toString() {
        return "{" + commonInfo.toString() + "}";
    }
}
