package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class UserHeadVo implements Serializable {

    private int code;
    private int status;
    private String message;
    private com.quavivik.ralnotor.model.business.UserHeadInfoVo userHeadInfoVo;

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

    public com.quavivik.ralnotor.model.business.UserHeadInfoVo getUserHeadInfoVo() {
        return userHeadInfoVo;
    }

    public void setUserHeadInfoVo(com.quavivik.ralnotor.model.business.UserHeadInfoVo userHeadInfoVo) {
        this.userHeadInfoVo = userHeadInfoVo;
    }
}
