/*
 * Holds the common envelope fields of a request body, mapped to JSON keys through Gson's
 * SerializedName, and implements AbsRequestData's code and message accessors on top of the status
 * and message fields.
 */
package com.quavivik.hsrating.legacy.api.apimodel;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hsinterface.http.AbsRequestData;

public class BaseRequestData extends AbsRequestData {

    /**
     * Pins the version of the serialized form, so stored instances still load after compatible
     * field changes.
     */
    private static final long serialVersionUID = 9158665957446768147L;
    @SerializedName("traceid")
    private String mTraceId = "";
    @SerializedName("startTimestamp")
    private String mStartTimeStamp = "";
    @SerializedName("endTimestamp")
    private String mEndTimeStamp = "";

    @SerializedName("status")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * Gson calls this no-arg constructor, so a body without status or message leaves code at -1
     * and message empty instead of 0 and null.
     */
    public BaseRequestData() {
        code = -1;
        message = "";
    }

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String mTraceId) {
        this.mTraceId = mTraceId;
    }

    public String getStartTimeStamp() {
        return mStartTimeStamp;
    }

    public void setStartTimeStamp(String mStartTimeStamp) {
        this.mStartTimeStamp = mStartTimeStamp;
    }

    public String getEndTimeStamp() {
        return mEndTimeStamp;
    }

    public void setEndTimeStamp(String mEndTimeStamp) {
        this.mEndTimeStamp = mEndTimeStamp;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
}
