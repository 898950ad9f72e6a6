package com.quavivik.ocs.player.djinni;

/** A value of the lesson document, as the native parser (parser_module_jni) reads it. */
public enum OperandType {
    ELEMENT,
    EXERCISE,
    QUESTION,
    LAYER,
    VALUE,
    VARIABLE
}
