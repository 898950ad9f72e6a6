package com.ralnotor.module.group;

/** 版权保护: the watermark, marquee and notice settings of a live **/
public final class GroupCopyRightInfo {

    /*package*/ final int watermarkSize;

    /*package*/ final int watermarkTransparency;

    /*package*/ final int watermarkTextStyle;

    /*package*/ final int marqueeSize;

    /*package*/ final int marqueeTransparency;

    /*package*/ final int marqueeFrequency;

    /*package*/ final int marqueeSpeed;

    /*package*/ final int marqueeTextStyle;

    /*package*/ final int extraNoticeOpenStatus;

    /*package*/ final int extraNoticeRollInterval;

    /*package*/ final String extraSellerName;

    /*package*/ final boolean extraDisableScreenRecording;

    public GroupCopyRightInfo(
            int watermarkSize,
            int watermarkTransparency,
            int watermarkTextStyle,
            int marqueeSize,
            int marqueeTransparency,
            int marqueeFrequency,
            int marqueeSpeed,
            int marqueeTextStyle,
            int extraNoticeOpenStatus,
            int extraNoticeRollInterval,
            String extraSellerName,
            boolean extraDisableScreenRecording) {
        this.watermarkSize = watermarkSize;
        this.watermarkTransparency = watermarkTransparency;
        this.watermarkTextStyle = watermarkTextStyle;
        this.marqueeSize = marqueeSize;
        this.marqueeTransparency = marqueeTransparency;
        this.marqueeFrequency = marqueeFrequency;
        this.marqueeSpeed = marqueeSpeed;
        this.marqueeTextStyle = marqueeTextStyle;
        this.extraNoticeOpenStatus = extraNoticeOpenStatus;
        this.extraNoticeRollInterval = extraNoticeRollInterval;
        this.extraSellerName = extraSellerName;
        this.extraDisableScreenRecording = extraDisableScreenRecording;
    }

    public int getWatermarkSize() {
        return watermarkSize;
    }

    public int getWatermarkTransparency() {
        return watermarkTransparency;
    }

    public int getWatermarkTextStyle() {
        return watermarkTextStyle;
    }

    public int getMarqueeSize() {
        return marqueeSize;
    }

    public int getMarqueeTransparency() {
        return marqueeTransparency;
    }

    public int getMarqueeFrequency() {
        return marqueeFrequency;
    }

    public int getMarqueeSpeed() {
        return marqueeSpeed;
    }

    public int getMarqueeTextStyle() {
        return marqueeTextStyle;
    }

    public int getExtraNoticeOpenStatus() {
        return extraNoticeOpenStatus;
    }

    public int getExtraNoticeRollInterval() {
        return extraNoticeRollInterval;
    }

    public String getExtraSellerName() {
        return extraSellerName;
    }

    public boolean getExtraDisableScreenRecording() {
        return extraDisableScreenRecording;
    }

    @Override
    public String toString() {
        return "GroupCopyRightInfo{" + "watermarkSize=" + watermarkSize + "," + "watermarkTransparency=" + watermarkTransparency + "," + "watermarkTextStyle=" + watermarkTextStyle + "," + "marqueeSize=" + marqueeSize + "," + "marqueeTransparency=" + marqueeTransparency + "," + "marqueeFrequency=" + marqueeFrequency + "," + "marqueeSpeed=" + marqueeSpeed + "," + "marqueeTextStyle=" + marqueeTextStyle + "," + "extraNoticeOpenStatus=" + extraNoticeOpenStatus + "," + "extraNoticeRollInterval=" + extraNoticeRollInterval + "," + "extraSellerName=" + extraSellerName + "," + "extraDisableScreenRecording=" + extraDisableScreenRecording + "}";
    }
}
