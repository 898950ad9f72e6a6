package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class GlobalVariable {

    private final String mVarId;
    private final String mName;
    private final String mValue;
    private final boolean mPersistent;
    private final VariableType mType;

    public GlobalVariable(String varId,
            String name,
            String value,
            boolean persistent,
            VariableType type) {
        this.mVarId = varId;
        this.mName = name;
        this.mValue = value;
        this.mPersistent = persistent;
        this.mType = type;
    }

    public String getVarId() {
        return mVarId;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public boolean getPersistent() {
        return mPersistent;
    }

    public VariableType getType() {
        return mType;
    }
}
