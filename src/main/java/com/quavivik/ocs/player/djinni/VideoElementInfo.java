package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class VideoElementInfo {

    private final String mUrl;
    private final String mSnapshotUrl;
    private final boolean mIsAutoPlay;
    private final double mAutoPlayTime;
    private final boolean mIsAutoFlip;
    private final boolean mControlBarVisible;

    public VideoElementInfo(String url,
            String snapshotUrl,
            boolean isAutoPlay,
            double autoPlayTime,
            boolean isAutoFlip,
            boolean controlBarVisible) {
        this.mUrl = url;
        this.mSnapshotUrl = snapshotUrl;
        this.mIsAutoPlay = isAutoPlay;
        this.mAutoPlayTime = autoPlayTime;
        this.mIsAutoFlip = isAutoFlip;
        this.mControlBarVisible = controlBarVisible;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSnapshotUrl() {
        return mSnapshotUrl;
    }

    public boolean getIsAutoPlay() {
        return mIsAutoPlay;
    }

    public double getAutoPlayTime() {
        return mAutoPlayTime;
    }

    public boolean getIsAutoFlip() {
        return mIsAutoFlip;
    }

    public boolean getControlBarVisible() {
        return mControlBarVisible;
    }
}
