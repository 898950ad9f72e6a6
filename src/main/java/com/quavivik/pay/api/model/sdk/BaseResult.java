package com.quavivik.pay.api.model.sdk;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pay server answer: its status (ErrorCode.Status.SUCCESS when it worked), message and data.
 */
public class BaseResult<T> implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + status + ", message='" + message + "', data=" + data + "}";
    }
}
