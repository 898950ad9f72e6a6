package com.quavivik.js.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of event_emit: a named event with its data, handed to the JSEventEmitManager observers.
 */
public class EventEmitResult implements BaseJSModelData {
    @SerializedName("eventName")
    private String mEventName;

    @SerializedName("data")
    private JsonObject mData;

    public String getEventName() {
        return mEventName;
    }

    public JsonObject getData() {
        return mData;
    }
}
