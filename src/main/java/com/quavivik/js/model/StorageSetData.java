package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of storage_set.
 */
public class StorageSetData implements BaseJSModelData {
    @SerializedName("key")
    private String mKey;

    @SerializedName("value")
    private Object mValue;

    public String getKey() {
        return mKey;
    }

    public Object getValue() {
        return mValue;
    }
}
