package com.quavivik.ralnotor.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The frame of every answer of the app's web APIs: {"status":0,"message":"...","data":...}.
 * Status 0 is success; any other status is the server's error code, with its message.
 */
public class BaseResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int CODE_SUCCESS = 0;

    @SerializedName("status")
    private int code;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
