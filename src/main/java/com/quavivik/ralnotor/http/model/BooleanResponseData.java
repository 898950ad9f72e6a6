package com.quavivik.ralnotor.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The data node of an operation that answers whether it succeeded.
 */
public class BooleanResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
