package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class EffectInfo {

    private final int mType;
    private final int mEffectValue;
    private final double mTriggerTime;

    public EffectInfo(int type,
            int effectValue,
            double triggerTime) {
        this.mType = type;
        this.mEffectValue = effectValue;
        this.mTriggerTime = triggerTime;
    }

    public int getType() {
        return mType;
    }

    public int getEffectValue() {
        return mEffectValue;
    }

    public double getTriggerTime() {
        return mTriggerTime;
    }
}
