package com.quavivik.ralnotor.business.message.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A picture stored on the file server: its address and size in pixels.
 */
@DoNotStrip
public class FileInfoVo {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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
