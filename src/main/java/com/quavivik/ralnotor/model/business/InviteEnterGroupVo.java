package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class InviteEnterGroupVo implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
