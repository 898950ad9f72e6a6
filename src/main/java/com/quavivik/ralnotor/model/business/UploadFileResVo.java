package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class UploadFileResVo implements Serializable {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
