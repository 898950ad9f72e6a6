package com.quavivik.ralnotor.module.tgroup.h5ppt.object;

import com.google.gson.annotations.SerializedName;

/**
 * H5 PPT 页面发来的消息：页面的 clientKey 与消息数据
 */
public class H5PPTBaseVo<T> {
    @SerializedName(value = "clientKey")
    private String clientKey;
    @SerializedName(value = "data")
    private T data;

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
