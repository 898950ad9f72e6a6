package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class BaseResponseVo implements Serializable {

    private String data;
    private int status;
    private String message;
    private String time;

    /** The web answer's status 0 is a success. */
    public boolean isSuccess() {
        return status == 0;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
