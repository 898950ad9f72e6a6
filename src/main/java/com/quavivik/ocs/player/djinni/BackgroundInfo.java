package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class BackgroundInfo {

    private final String mUrl;
    private final String mColor;

    public BackgroundInfo(String url,
            String color) {
        this.mUrl = url;
        this.mColor = color;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getColor() {
        return mColor;
    }
}
