package com.quavivik.ralnotor.model.content;

import java.io.Serializable;

public class CopyrightProtectionVo implements Serializable {

    private int copyrightType;
    private int fontSize;
    private int freqRate;
    private int opacityRate;
    private int speedRate;
    private int noticeOpenStatus;
    private int noticeInterval;
    private String sellerName;
    private int screenDisabledStatus;
    private int watermarkType;

    public int getCopyrightType() {
        return copyrightType;
    }

    public void setCopyrightType(int copyrightType) {
        this.copyrightType = copyrightType;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFreqRate() {
        return freqRate;
    }

    public void setFreqRate(int freqRate) {
        this.freqRate = freqRate;
    }

    public int getOpacityRate() {
        return opacityRate;
    }

    public void setOpacityRate(int opacityRate) {
        this.opacityRate = opacityRate;
    }

    public int getSpeedRate() {
        return speedRate;
    }

    public void setSpeedRate(int speedRate) {
        this.speedRate = speedRate;
    }

    public int getNoticeOpenStatus() {
        return noticeOpenStatus;
    }

    public void setNoticeOpenStatus(int noticeOpenStatus) {
        this.noticeOpenStatus = noticeOpenStatus;
    }

    public int getNoticeInterval() {
        return noticeInterval;
    }

    public void setNoticeInterval(int noticeInterval) {
        this.noticeInterval = noticeInterval;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public int getScreenDisabledStatus() {
        return screenDisabledStatus;
    }

    public void setScreenDisabledStatus(int screenDisabledStatus) {
        this.screenDisabledStatus = screenDisabledStatus;
    }

    public int getWatermarkType() {
        return watermarkType;
    }

    public void setWatermarkType(int watermarkType) {
        this.watermarkType = watermarkType;
    }

    /** Whether the seller's notice runs over the content (a noticeOpenStatus of 1). */
    public boolean isNoticeOpen() {
        return noticeOpenStatus == 1;
    }

    /** Whether recording the screen is forbidden (a screenDisabledStatus of 1). */
    public boolean isScreenRecordDisabled() {
        return screenDisabledStatus == 1;
    }
}
