package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class TriggerCondition {

    private final TriggerConditionType mConditionType;
    private final boolean mHideAfterClicked;

    public TriggerCondition(TriggerConditionType conditionType,
            boolean hideAfterClicked) {
        this.mConditionType = conditionType;
        this.mHideAfterClicked = hideAfterClicked;
    }

    public TriggerConditionType getConditionType() {
        return mConditionType;
    }

    public boolean getHideAfterClicked() {
        return mHideAfterClicked;
    }
}
