/*
 * Response whose data key is a single boolean, reported by isSuccess and false when absent.
 */
package com.quavivik.hsbase.api.apimodel;

import com.google.gson.annotations.SerializedName;

public class BooleanRequestData extends BaseRequestData {
    @SerializedName("data")
    private boolean mData = false;

    public boolean isSuccess() {
        return this.mData;
    }

}
