package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class FontInfo {

    private final String mName;
    private final String mUrl;
    private final String mExtension;

    public FontInfo(String name,
            String url,
            String extension) {
        this.mName = name;
        this.mUrl = url;
        this.mExtension = extension;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getExtension() {
        return mExtension;
    }
}
