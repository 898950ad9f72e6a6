package com.quavivik.ocs.player.djinni;

/** A value of the lesson document, as the native parser (parser_module_jni) reads it. */
public enum EffectActionType {
    FADE,
    MOVE,
    POP,
    ROTATION,
    SPARK,
    TEXT_BOLD,
    TEXT_COLOR,
    TEXT_FILL,
    TEXT_HIGHLIGHT,
    TEXT_ITALIC,
    TEXT_STRIKEOUT,
    TEXT_TYPE,
    TEXT_UNDERLINE,
    WIPE,
    ZOOM
}
