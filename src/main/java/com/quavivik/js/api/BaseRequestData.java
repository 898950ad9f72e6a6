/*
 * Gson-mapped response envelope holding the fields every request returns: trace id, start and end
 * timestamps, a status code and a message. The status key feeds getCode and setCode, so callers
 * that treat responses as AbsRequestData read the same number. The string fields start empty, so a
 * response that omits those keys still gives non-null values from the getters.
 */
package com.quavivik.js.api;

import com.google.gson.annotations.SerializedName;
import com.quavivik.interfaces.http.hj.AbsRequestData;

/**
 * 所有请求都返回的通用字段.
 * <p/>
 * 如果某个请求的返回并不遵循当前所有 data 都在顶级 data 下的逻辑, 建议另行封装数据类型对象.
 */
public class BaseRequestData extends AbsRequestData {

    private static final long serialVersionUID = 9158665957446768147L;
    /**
     * 日志追踪的Id
     */
    @SerializedName("traceid")
    private String mTraceId = "";
    /**
     * 接口请求开始的时间
     */
    @SerializedName("startTimestamp")
    private String mStartTimeStamp = "";
    /**
     * 接口请求结束的时间
     */
    @SerializedName("endTimestamp")
    private String mEndTimeStamp = "";

    /**
     * Read from the status key and returned by getCode. It stays 0 when the response has no
     * status.
     */
    @SerializedName("status")
    private int mCode;

    @SerializedName("message")
    private String mMessage = "";

    public BaseRequestData() {
        super();
    }

    public String getTraceId() {
        return this.mTraceId;
    }

    public String getStartTimeStamp() {
        return this.mStartTimeStamp;
    }

    public String getEndTimeStamp() {
        return this.mEndTimeStamp;
    }

    /**
     * This overrides a method of AbsRequestData; the value is stored only in mCode.
     */
    @Override
    public int getCode() {
        return this.mCode;
    }

    public void setTraceId(String traceId) {
        this.mTraceId = traceId;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.mStartTimeStamp = startTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.mEndTimeStamp = endTimeStamp;
    }

    @Override
    public void setCode(int code) {
        this.mCode = code;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
