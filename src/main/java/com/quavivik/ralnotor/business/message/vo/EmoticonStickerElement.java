package com.quavivik.ralnotor.business.message.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * An emoticon the user picked: a sticker (type 1, sent as a picture of url) or an emoji sent as
 * its code.
 */
@DoNotStrip
public class EmoticonStickerElement extends BaseElement {

    private int type;
    private String url;
    private String code;
    private int originalWidth;
    private int originalHeight;
    private int logicWidth;
    private int logicHeight;

    public EmoticonStickerElement(int type, String url, String code) {
        this.type = type;
        this.url = url;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public int getLogicWidth() {
        return logicWidth;
    }

    public void setLogicWidth(int logicWidth) {
        this.logicWidth = logicWidth;
    }

    public int getLogicHeight() {
        return logicHeight;
    }

    public void setLogicHeight(int logicHeight) {
        this.logicHeight = logicHeight;
    }
}
