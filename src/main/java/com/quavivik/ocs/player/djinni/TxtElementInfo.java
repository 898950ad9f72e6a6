package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class TxtElementInfo {

    private final String mContent;
    private final String mExtendPageId;
    private final boolean mIsScroll;
    private final ArrayList<Integer> mLineLetterNumList;
    private final String mFillColor;
    private final String mBorderColor;
    private final float mBorderWidth;
    private final ElementShapeLineType mBorderStyle;
    private final float mRoundRadius;

    public TxtElementInfo(String content,
            String extendPageId,
            boolean isScroll,
            ArrayList<Integer> lineLetterNumList,
            String fillColor,
            String borderColor,
            float borderWidth,
            ElementShapeLineType borderStyle,
            float roundRadius) {
        this.mContent = content;
        this.mExtendPageId = extendPageId;
        this.mIsScroll = isScroll;
        this.mLineLetterNumList = lineLetterNumList;
        this.mFillColor = fillColor;
        this.mBorderColor = borderColor;
        this.mBorderWidth = borderWidth;
        this.mBorderStyle = borderStyle;
        this.mRoundRadius = roundRadius;
    }

    public String getContent() {
        return mContent;
    }

    public String getExtendPageId() {
        return mExtendPageId;
    }

    public boolean getIsScroll() {
        return mIsScroll;
    }

    public ArrayList<Integer> getLineLetterNumList() {
        return mLineLetterNumList;
    }

    public String getFillColor() {
        return mFillColor;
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

    public float getRoundRadius() {
        return mRoundRadius;
    }
}
