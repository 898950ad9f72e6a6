package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class PlayerOptions {

    private final boolean mProgressBarVisible;

    public PlayerOptions(boolean progressBarVisible) {
        this.mProgressBarVisible = progressBarVisible;
    }

    public boolean getProgressBarVisible() {
        return mProgressBarVisible;
    }
}
