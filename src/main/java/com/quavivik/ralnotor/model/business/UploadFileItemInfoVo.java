package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class UploadFileItemInfoVo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
