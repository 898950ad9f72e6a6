package com.quavivik.ralnotor.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * An answer whose data node is one object.
 */
public class BaseResponseSingleData<T> extends BaseResponseData {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
