package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class UserRatingVo implements Serializable {

    private int status;
    private String message;
    private UserRatingInfo data;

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

    public UserRatingInfo getData() {
        return data;
    }

    public void setData(UserRatingInfo data) {
        this.data = data;
    }
}
