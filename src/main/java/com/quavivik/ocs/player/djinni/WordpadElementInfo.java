package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class WordpadElementInfo {

    private final String mBackgroundColor;
    private final String mBackgroundUrl;
    private final String mBorderColor;
    private final float mBorderWidth;
    private final ElementShapeLineType mBorderStyle;
    private final String mPainterColor;
    private final float mPainterWidth;

    public WordpadElementInfo(String backgroundColor,
            String backgroundUrl,
            String borderColor,
            float borderWidth,
            ElementShapeLineType borderStyle,
            String painterColor,
            float painterWidth) {
        this.mBackgroundColor = backgroundColor;
        this.mBackgroundUrl = backgroundUrl;
        this.mBorderColor = borderColor;
        this.mBorderWidth = borderWidth;
        this.mBorderStyle = borderStyle;
        this.mPainterColor = painterColor;
        this.mPainterWidth = painterWidth;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getBackgroundUrl() {
        return mBackgroundUrl;
    }

    public String getBorderColor() {
        return mBorderColor;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public ElementShapeLineType getBorderStyle() {
        return mBorderStyle;
    }

    public String getPainterColor() {
        return mPainterColor;
    }

    public float getPainterWidth() {
        return mPainterWidth;
    }
}
