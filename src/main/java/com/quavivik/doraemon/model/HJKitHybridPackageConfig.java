package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * mmpconfig.json of an offline H5 package: its main page and its pages by name.
 */
public class HJKitHybridPackageConfig {
    @SerializedName("main")
    private String mMainFileName;
    @SerializedName("entries")
    private Map<String, Object> mEntries = new HashMap<String, Object>();

    public String getMainFileName() {
        return mMainFileName;
    }

    public Map<String, Object> getEntries() {
        return mEntries;
    }
}
