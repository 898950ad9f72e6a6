package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of storage_get.
 */
public class StorageGetData implements BaseJSModelData {
    @SerializedName("key")
    private String mKey;

    public String getKey() {
        return mKey;
    }
}
