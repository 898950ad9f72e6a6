package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.util.List;

/**
 * The DSP server's answer to getAdMutexBanner: the ads of the group's spaces that won.
 */
public class DSPBannerMutexResponseEntity extends RestVolleyModel {

    private static final int STATUS_OK = 0;

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<DSPEntity.DataBean.AD> data;

    @Override
    public int successCode() {
        return STATUS_OK;
    }

    @Override
    public int getCode() {
        return status;
    }

    @Override
    public void setCode(int code) {
        status = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public List<DSPEntity.DataBean.AD> getData() {
        return data;
    }
}
