package com.quavivik.ocs.player.djinni;

/** A value of the lesson document, as the native parser (parser_module_jni) reads it. */
public enum MediaType {
    AUDIO,
    OCS5,
    VIDEO
}
