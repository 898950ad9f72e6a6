package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class BasicCategoryVO implements Serializable {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
