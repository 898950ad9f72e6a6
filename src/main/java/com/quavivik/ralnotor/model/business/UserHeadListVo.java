package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class UserHeadListVo implements Serializable {

    private int code;
    private int status;
    private String message;
    private java.util.List<com.quavivik.ralnotor.model.business.UserHeadInfoVo> userHeadInfoList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public java.util.List<com.quavivik.ralnotor.model.business.UserHeadInfoVo> getUserHeadInfoList() {
        return userHeadInfoList;
    }

    public void setUserHeadInfoList(java.util.List<com.quavivik.ralnotor.model.business.UserHeadInfoVo> userHeadInfoList) {
        this.userHeadInfoList = userHeadInfoList;
    }
}
