package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class RadioButtonElementInfo {

    private final String mRadioGroupId;
    private final boolean mChecked;

    public RadioButtonElementInfo(String radioGroupId,
            boolean checked) {
        this.mRadioGroupId = radioGroupId;
        this.mChecked = checked;
    }

    public String getRadioGroupId() {
        return mRadioGroupId;
    }

    public boolean getChecked() {
        return mChecked;
    }
}
