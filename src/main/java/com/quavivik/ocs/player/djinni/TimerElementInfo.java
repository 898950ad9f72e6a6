package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class TimerElementInfo {

    private final double mStopTimestamp;
    private final double mCountDown;
    private final boolean mIsAutoPlay;

    public TimerElementInfo(double stopTimestamp,
            double countDown,
            boolean isAutoPlay) {
        this.mStopTimestamp = stopTimestamp;
        this.mCountDown = countDown;
        this.mIsAutoPlay = isAutoPlay;
    }

    public double getStopTimestamp() {
        return mStopTimestamp;
    }

    public double getCountDown() {
        return mCountDown;
    }

    public boolean getIsAutoPlay() {
        return mIsAutoPlay;
    }
}
