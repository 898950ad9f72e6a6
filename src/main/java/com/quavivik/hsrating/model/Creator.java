package com.quavivik.hsrating.model;

import java.io.Serializable;

/**
 * The user who wrote a rating.
 */
public class Creator implements Serializable {
    private long hujiangid;
    private String name;
    private String imageUrl;

    public long getHujiangid() {
        return hujiangid;
    }

    public void setHujiangid(long hujiangid) {
        this.hujiangid = hujiangid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
