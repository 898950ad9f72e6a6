package com.quavivik.ocs.player.djinni;

/** A value of the lesson document, as the native parser (parser_module_jni) reads it. */
public enum TriggerActionType {
    CHANGE_STATE,
    CHANGE_VISIBILITY,
    GO_TO,
    HIDE_ALL_LAYERS,
    HIDE_LAYER,
    OPEN_URL,
    PAUSE_MAIN_MEDIA,
    PLAY_AUDIO_EFFECT,
    PLAY_MAIN_MEDIA,
    PLAY_MEDIA,
    PLAY_VISUAL_EFFECT,
    RESCISSION_SKIP_PAGE,
    RESET_PAGES_AND_GO_TO,
    RESTUDY,
    SET_ELEMENT_PROPERTY,
    SET_VARIABLE,
    SHOW_ALL_LAYERS,
    SHOW_LAYER
}
