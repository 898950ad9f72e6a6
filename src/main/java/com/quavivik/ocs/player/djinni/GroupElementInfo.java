package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class GroupElementInfo {

    private final boolean mIsDefaultHidden;

    public GroupElementInfo(boolean isDefaultHidden) {
        this.mIsDefaultHidden = isDefaultHidden;
    }

    public boolean getIsDefaultHidden() {
        return mIsDefaultHidden;
    }
}
