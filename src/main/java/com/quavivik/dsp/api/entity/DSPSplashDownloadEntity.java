package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.util.List;

/**
 * The DSP server's list of the splash creatives to download ahead (getDSPSplashData).
 */
public class DSPSplashDownloadEntity extends RestVolleyModel {

    private static final int STATUS_OK = 0;

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("c_list")
        private List<cListBean> cList;

        public List<cListBean> getCList() {
            return cList;
        }

        public static class cListBean {
            @SerializedName("url")
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
