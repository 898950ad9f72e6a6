package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class ConfigurationModel implements Serializable {

    private java.util.List<com.quavivik.ralnotor.model.ConfigurationVO> data;

    public java.util.List<com.quavivik.ralnotor.model.ConfigurationVO> getData() {
        return data;
    }

    public void setData(java.util.List<com.quavivik.ralnotor.model.ConfigurationVO> data) {
        this.data = data;
    }
}
