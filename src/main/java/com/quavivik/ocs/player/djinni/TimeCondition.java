package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class TimeCondition {

    private final TimeConditionType mType;
    private final double mTime;

    public TimeCondition(TimeConditionType type,
            double time) {
        this.mType = type;
        this.mTime = time;
    }

    public TimeConditionType getType() {
        return mType;
    }

    public double getTime() {
        return mTime;
    }
}
