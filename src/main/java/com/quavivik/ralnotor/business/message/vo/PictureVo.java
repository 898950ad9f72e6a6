/*
 * Serializable holder for one picture: an upload URL, a local file path, a progress percent, a
 * pixel height and width, and a separate logic height and width. Every field is a plain property
 * with no checks. Ints start at 0 and strings at null until they are set.
 */
package com.quavivik.ralnotor.business.message.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

@DoNotStrip
public class PictureVo implements Serializable {

    private String uploadUrl;
    private String localPicPath;
    /**
     * No range is enforced, so any int is stored as given.
     */
    private int percent;
    private int height;
    private int width;

    //logic
    private int logicHeight;
    private int logicWidth;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Kept apart from getHeight; nothing in this class derives one value from the other.
     */
    public int getLogicHeight() {
        return logicHeight;
    }

    public void setLogicHeight(int logicHeight) {
        this.logicHeight = logicHeight;
    }

    public int getLogicWidth() {
        return logicWidth;
    }

    public void setLogicWidth(int logicWidth) {
        this.logicWidth = logicWidth;
    }


}
