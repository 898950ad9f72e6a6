package com.quavivik.ralnotor.module.tgroup.h5ppt.object;

import com.google.gson.annotations.SerializedName;

/**
 * h5 ppt 的页面尺寸
 */
public class H5PPTSizeVo {
    @SerializedName(value = "width")
    private int width;
    @SerializedName(value = "height")
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
