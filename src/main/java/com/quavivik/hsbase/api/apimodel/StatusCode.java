/*
 * Status entry parsed from the JSON keys code, name and des, with defaults of -1, an empty name
 * and a fixed description string. NULL is one shared instance holding those defaults.
 */
package com.quavivik.hsbase.api.apimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusCode implements Serializable {
    public static final int STATUS_CODE_INVALIDTOKEN = -8195;
    public static final StatusCode NULL = new StatusCode();
    @SerializedName("code")
    private int mCode = -1;
    @SerializedName("name")
    private String mName = "";
    @SerializedName("des")
    private String mDes = "\u83b7\u53d6\u6570\u636e\u5931\u8d25";

    public int getCode() {
        return this.mCode;
    }

    public String getName() {
        return this.mName;
    }

    public String getDes() {
        return this.mDes;
    }
}
