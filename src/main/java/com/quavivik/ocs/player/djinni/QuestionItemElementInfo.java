package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class QuestionItemElementInfo {

    private final String mContentOrUrl;

    public QuestionItemElementInfo(String contentOrUrl) {
        this.mContentOrUrl = contentOrUrl;
    }

    public String getContentOrUrl() {
        return mContentOrUrl;
    }
}
