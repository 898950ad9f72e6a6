package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;
import java.util.HashMap;

/**
 * Argument of bi_onEvent: the event key and its parameters.
 */
public class BIEvent implements BaseJSModelData {
    @SerializedName("eventKey")
    private String mEventKey;

    @SerializedName("extData")
    private HashMap<String,String> mExtData;

    public String getEventKey() {
        return mEventKey;
    }

    public HashMap<String,String> getExtData() {
        return mExtData;
    }
}
