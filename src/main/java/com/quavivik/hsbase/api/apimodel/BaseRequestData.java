/*
 * Holds the response envelope fields shared by the API models, filled by Gson from the JSON keys
 * status, message, traceid, startTimestamp and endTimestamp. The status code starts at -1 and the
 * strings start empty, so those values remain when a response leaves a key out. Timestamps are
 * kept as strings exactly as received.
 */
package com.quavivik.hsbase.api.apimodel;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hsinterface.http.AbsRequestData;

import common.ApiConstants;

public class BaseRequestData extends AbsRequestData {
    private static final long serialVersionUID = 9158665957446768147L;
    @SerializedName("status")
    private int mCode = -1;
    @SerializedName("message")
    private String mMessage = "";
    @SerializedName("traceid")
    private String mTraceId = "";
    @SerializedName("startTimestamp")
    private String mStartTimeStamp = "";
    @SerializedName("endTimestamp")
    private String mEndTimeStamp = "";

    public BaseRequestData() {
        // Reads the ApiConstants companion; the value itself is unused.
        ApiConstants.Defaults defaults = ApiConstants.Defaults;
    }

    public String getTraceId() {
        return this.mTraceId;
    }

    public void setTraceId(String traceId) {
        this.mTraceId = traceId;
    }

    public String getStartTimeStamp() {
        return this.mStartTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.mStartTimeStamp = startTimeStamp;
    }

    public String getEndTimeStamp() {
        return this.mEndTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.mEndTimeStamp = endTimeStamp;
    }

    /**
     * Implements the AbsRequestData accessors over the status field, so callers holding the base
     * type see the server's status value.
     */
    @Override
    public int getCode() {
        return this.mCode;
    }

    @Override
    public void setCode(int code) {
        this.mCode = code;
    }

    @Override
    public String getMessage() {
        return this.mMessage;
    }

    @Override
    public void setMessage(String message) {
        this.mMessage = message;
    }

}
