package com.quavivik.ralnotor.group.space.remote.model.base;

/**
 * An answer of the zone web APIs whose data node is one object.
 */
public class BaseResponseSingleData<T> extends BaseResponseData {


    private static final long serialVersionUID = 1L;

    @com.google.gson.annotations.SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
