package com.quavivik.account.api.model.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account server's answer: {"status": 0, "message": "...", "data": ...}. Status 0 is success
 * (AccountSDKAPIRestVolleyCallback hands any other status to onFail); callers read the same status
 * as the code.
 */
public class BasicResponce<D> implements Serializable {

    @SerializedName("status")
    private int status = -1;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private D data;

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + status + ", message='" + message + "', data=" + data + '}';
    }
}
