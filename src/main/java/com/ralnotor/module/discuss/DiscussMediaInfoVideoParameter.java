package com.ralnotor.module.discuss;

/** The video parameters of a media channel **/
public final class DiscussMediaInfoVideoParameter {

    /*package*/ final int bitRate;

    /*package*/ final int codecIndex;

    /*package*/ final int frameRate;

    /*package*/ final int resolutionX;

    /*package*/ final int resolutionY;

    public DiscussMediaInfoVideoParameter(
            int bitRate,
            int codecIndex,
            int frameRate,
            int resolutionX,
            int resolutionY) {
        this.bitRate = bitRate;
        this.codecIndex = codecIndex;
        this.frameRate = frameRate;
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getCodecIndex() {
        return codecIndex;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getResolutionX() {
        return resolutionX;
    }

    public int getResolutionY() {
        return resolutionY;
    }

    @Override
    public String toString() {
        return "DiscussMediaInfoVideoParameter{" + "bitRate=" + bitRate + "," + "codecIndex=" + codecIndex + "," + "frameRate=" + frameRate + "," + "resolutionX=" + resolutionX + "," + "resolutionY=" + resolutionY + "}";
    }
}
