package com.quavivik.ralnotor.model.personal;

import java.io.Serializable;

public class FullFocusVo implements Serializable {

    private int status;
    private java.util.Set<Integer> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public java.util.Set<Integer> getData() {
        return data;
    }

    public void setData(java.util.Set<Integer> data) {
        this.data = data;
    }
}
