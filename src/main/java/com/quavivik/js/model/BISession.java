package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;
import java.util.HashMap;

/**
 * Argument of bi_onSession: the page session that starts, and its parameters.
 */
public class BISession implements BaseJSModelData {
    @SerializedName("sessionId")
    private String mSessionId;

    @SerializedName("extData")
    private HashMap<String,String> mExtData;

    public String getSessionId() {
        return mSessionId;
    }

    public HashMap<String,String> getExtData() {
        return mExtData;
    }
}
