package com.quavivik.ralnotor.model.business;

import java.io.Serializable;
import java.util.List;

public class UploadFileResVo implements Serializable {

    private List<UploadFileItemInfoVo> info;

    public List<UploadFileItemInfoVo> getInfo() {
        return info;
    }

    public void setInfo(List<UploadFileItemInfoVo> info) {
        this.info = info;
    }
}
