package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class ScreenInfo {

    private final String mMode;

    public ScreenInfo(String mode) {
        this.mMode = mode;
    }

    public String getMode() {
        return mMode;
    }
}
