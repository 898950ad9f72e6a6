package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class ShareGroupModel implements Serializable {

    private int code;
    private com.quavivik.ralnotor.model.ShareGroupDetailVo data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public com.quavivik.ralnotor.model.ShareGroupDetailVo getData() {
        return data;
    }

    public void setData(com.quavivik.ralnotor.model.ShareGroupDetailVo data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
