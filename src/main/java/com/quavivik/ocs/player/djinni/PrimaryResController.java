package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class PrimaryResController {

    private final double mStartTime;
    private final double mEndTime;
    private final boolean mVisible;
    private final boolean mFullscreen;

    public PrimaryResController(double startTime,
            double endTime,
            boolean visible,
            boolean fullscreen) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mVisible = visible;
        this.mFullscreen = fullscreen;
    }

    public double getStartTime() {
        return mStartTime;
    }

    public double getEndTime() {
        return mEndTime;
    }

    public boolean getVisible() {
        return mVisible;
    }

    public boolean getFullscreen() {
        return mFullscreen;
    }
}
