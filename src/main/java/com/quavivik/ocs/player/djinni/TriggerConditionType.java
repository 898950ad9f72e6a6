package com.quavivik.ocs.player.djinni;

/** A value of the lesson document, as the native parser (parser_module_jni) reads it. */
public enum TriggerConditionType {
    CHECKED,
    CLICK,
    FINISH,
    FINISH_RECORD,
    FOCUSIN,
    FOCUSOUT,
    HIDE,
    HOVER,
    NONE,
    PAUSE,
    PLAY,
    RECORDED,
    SHOW,
    START_RECORD,
    SUBMIT,
    UNCHECKED
}
