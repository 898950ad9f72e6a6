package com.quavivik.medialibrary.mediaImpl;

/**
 * One video encoding a media engine supports: size, bit rate (kbps), frame rate and the engine's
 * code for that profile.
 */
public class VideoCodecConfig {

    private final int width;

    private final int height;

    private final int bitRate;

    private final int frameRate;

    private final int videoProfile;

    public VideoCodecConfig(int width, int height, int bitRate, int frameRate, int videoProfile) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.videoProfile = videoProfile;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getVideoProfile() {
        return videoProfile;
    }

    @Override
    public String toString() {
        return width + "x" + height + " " + bitRate + "kbps " + frameRate + "fps profile " + videoProfile;
    }
}
