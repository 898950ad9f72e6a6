/*
 * Holds request metadata (a trace ID, start and end timestamps, a status code and a message) in
 * fields that Gson maps to the JSON keys traceid, startTimestamp, endTimestamp, status and
 * message. The AbsRequestData code and message accessors read and write these fields, and plain
 * accessors cover the trace ID and timestamps. The timestamps are kept as strings, not numbers.
 * Every string field starts as "", so its getter returns "" until a setter stores something else.
 */
package com.quavivik.ralnotor.discover.core.common.data;

import com.google.gson.annotations.SerializedName;

/**
 * 请求基础数据类.
 */
public class BaseRequestData extends AbsRequestData {
    private static final long serialVersionUID = 9158665957446768147L;
    /**
     * 跟踪ID
     */
    @SerializedName("traceid")
    private String mTraceId = "";
    /**
     * 开始时间戳
     */
    @SerializedName("startTimestamp")
    private String mStartTimeStamp = "";
    /**
     * 结束时间戳
     */
    @SerializedName("endTimestamp")
    private String mEndTimeStamp = "";
    /**
     * 返回状态码
     */
    @SerializedName("status")
    private int mCode;
    /**
     * 返回信息
     */
    @SerializedName("message")
    private String mMessage = "";

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    public String getStartTimeStamp() {
        return mStartTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        mStartTimeStamp = startTimeStamp;
    }

    public String getEndTimeStamp() {
        return mEndTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        mEndTimeStamp = endTimeStamp;
    }

    @Override
    public int getCode() {
        // Returns 0 when nothing has been stored, since the int field has no initializer.
        return mCode;
    }

    @Override
    public void setCode(int code) {
        mCode = code;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(String message) {
        mMessage = message;
    }
}
