package com.quavivik.ralnotor.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The data node of an operation that answers with one result value.
 */
public class CommonResultVo<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
