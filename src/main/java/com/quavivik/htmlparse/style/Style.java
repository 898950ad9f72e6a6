package com.quavivik.htmlparse.style;

import com.quavivik.htmlparse.FontFamily;

import java.io.Serializable;

/**
 * The style a tag gives its text. A Style is not changed: each setter returns a copy with the new
 * value.
 */
public class Style implements Serializable {

    public enum TextAlignment {LEFT, CENTER, RIGHT}

    public enum FontWeight {NORMAL, BOLD}

    private TextAlignment mTextAlignment;
    private StyleValue mFontSize;
    private Integer mColor;
    private FontFamily mFontFamily;
    private FontWeight mFontWeight;
    private boolean mItalic;

    private Style copy() {
        Style style = new Style();
        style.mTextAlignment = mTextAlignment;
        style.mFontSize = mFontSize;
        style.mColor = mColor;
        style.mFontFamily = mFontFamily;
        style.mFontWeight = mFontWeight;
        style.mItalic = mItalic;
        return style;
    }

    public Style setTextAlignment(TextAlignment alignment) {
        Style style = copy();
        style.mTextAlignment = alignment;
        return style;
    }

    public Style setFontSize(StyleValue fontSize) {
        Style style = copy();
        style.mFontSize = fontSize;
        return style;
    }

    public Style setColor(Integer color) {
        Style style = copy();
        style.mColor = color;
        return style;
    }

    public Style setFontFamily(FontFamily fontFamily) {
        Style style = copy();
        style.mFontFamily = fontFamily;
        return style;
    }

    public Style setFontWeight(FontWeight fontWeight) {
        Style style = copy();
        style.mFontWeight = fontWeight;
        return style;
    }

    public Style setItalic(boolean italic) {
        Style style = copy();
        style.mItalic = italic;
        return style;
    }

    public TextAlignment getTextAlignment() {
        return mTextAlignment;
    }

    public StyleValue getFontSize() {
        return mFontSize;
    }

    public Integer getColor() {
        return mColor;
    }

    public FontFamily getFontFamily() {
        return mFontFamily;
    }

    public FontWeight getFontWeight() {
        return mFontWeight;
    }

    public boolean isItalic() {
        return mItalic;
    }
}
