package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class Operand {

    private final OperandType mType;
    private final String mSourceId;
    private final String mProperty;
    private final String mValue;
    private final OperandExtension mExtension;

    public Operand(OperandType type,
            String sourceId,
            String property,
            String value,
            OperandExtension extension) {
        this.mType = type;
        this.mSourceId = sourceId;
        this.mProperty = property;
        this.mValue = value;
        this.mExtension = extension;
    }

    public OperandType getType() {
        return mType;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public String getProperty() {
        return mProperty;
    }

    public String getValue() {
        return mValue;
    }

    public OperandExtension getExtension() {
        return mExtension;
    }
}
