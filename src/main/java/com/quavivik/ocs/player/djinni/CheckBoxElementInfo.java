package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class CheckBoxElementInfo {

    private final boolean mChecked;

    public CheckBoxElementInfo(boolean checked) {
        this.mChecked = checked;
    }

    public boolean getChecked() {
        return mChecked;
    }
}
