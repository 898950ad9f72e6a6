package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class RoomListVo implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
