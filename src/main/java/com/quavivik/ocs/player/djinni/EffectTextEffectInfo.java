package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public class EffectTextEffectInfo {

    private final int mStartLetter;
    private final int mEndLetter;
    private final EffectTextTypeMode mMode;
    private final String mBackgroundColor;
    private final String mChangedColor;

    public EffectTextEffectInfo(int startLetter,
            int endLetter,
            EffectTextTypeMode mode,
            String backgroundColor,
            String changedColor) {
        this.mStartLetter = startLetter;
        this.mEndLetter = endLetter;
        this.mMode = mode;
        this.mBackgroundColor = backgroundColor;
        this.mChangedColor = changedColor;
    }

    public int getStartLetter() {
        return mStartLetter;
    }

    public int getEndLetter() {
        return mEndLetter;
    }

    public EffectTextTypeMode getMode() {
        return mMode;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getChangedColor() {
        return mChangedColor;
    }
}
