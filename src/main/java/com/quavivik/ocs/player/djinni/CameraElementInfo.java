package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class CameraElementInfo {

    private final String mImage;

    public CameraElementInfo(String image) {
        this.mImage = image;
    }

    public String getImage() {
        return mImage;
    }
}
