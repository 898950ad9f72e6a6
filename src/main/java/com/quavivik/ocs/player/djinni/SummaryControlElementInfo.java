package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class SummaryControlElementInfo {

    private final String mIsLearnGroupId;
    private final String mUnlearnGroupId;

    public SummaryControlElementInfo(String isLearnGroupId,
            String unlearnGroupId) {
        this.mIsLearnGroupId = isLearnGroupId;
        this.mUnlearnGroupId = unlearnGroupId;
    }

    public String getIsLearnGroupId() {
        return mIsLearnGroupId;
    }

    public String getUnlearnGroupId() {
        return mUnlearnGroupId;
    }
}
