package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class AudioElementInfo {

    private final AudioType mMode;
    private final String mUrl;
    private final boolean mLoop;

    public AudioElementInfo(AudioType mode,
            String url,
            boolean loop) {
        this.mMode = mode;
        this.mUrl = url;
        this.mLoop = loop;
    }

    public AudioType getMode() {
        return mMode;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean getLoop() {
        return mLoop;
    }
}
