package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class InputTextElementInfo {

    private final InputContentType mType;
    private final String mText;
    private final String mPlaceHolderText;
    private final float mFontSize;
    private final int mMaxLength;

    public InputTextElementInfo(InputContentType type,
            String text,
            String placeHolderText,
            float fontSize,
            int maxLength) {
        this.mType = type;
        this.mText = text;
        this.mPlaceHolderText = placeHolderText;
        this.mFontSize = fontSize;
        this.mMaxLength = maxLength;
    }

    public InputContentType getType() {
        return mType;
    }

    public String getText() {
        return mText;
    }

    public String getPlaceHolderText() {
        return mPlaceHolderText;
    }

    public float getFontSize() {
        return mFontSize;
    }

    public int getMaxLength() {
        return mMaxLength;
    }
}
