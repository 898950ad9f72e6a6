/*
 * Stores a response's time string, status code and message in fields that Gson maps to the JSON
 * keys time, status and message. The AbsResponseData code and message accessors work directly on
 * those fields. The string fields start as "", so their getters return "" until a setter stores
 * another value, and the code reads 0 until set.
 */
package com.quavivik.ralnotor.group.space.remote.model.base;

import com.google.gson.annotations.SerializedName;

/**
 * 返回基础数据类.
 */
public class BaseResponseData extends AbsResponseData {
    private static final long serialVersionUID = 9158665957446768147L;
    /**
     * 时间
     */
    @SerializedName("time")
    private String mTime = "";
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

    @Override
    public int getCode() {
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

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }
}
