package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class WidgetElementInfo {

    private final String mKey;
    private final boolean mPauseOnDisplay;
    private final boolean mHidePipViewOnDisplay;

    public WidgetElementInfo(String key,
            boolean pauseOnDisplay,
            boolean hidePipViewOnDisplay) {
        this.mKey = key;
        this.mPauseOnDisplay = pauseOnDisplay;
        this.mHidePipViewOnDisplay = hidePipViewOnDisplay;
    }

    public String getKey() {
        return mKey;
    }

    public boolean getPauseOnDisplay() {
        return mPauseOnDisplay;
    }

    public boolean getHidePipViewOnDisplay() {
        return mHidePipViewOnDisplay;
    }
}
