package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class WbElementInfo {

    private final int mId;
    private final int mType;
    private final int mColor;
    private final int mPen;
    private final int mFont;
    private final String mPoints;
    private final String mText;
    private final double mDrawTime;
    private final double mEraseTime;

    public WbElementInfo(int id,
            int type,
            int color,
            int pen,
            int font,
            String points,
            String text,
            double drawTime,
            double eraseTime) {
        this.mId = id;
        this.mType = type;
        this.mColor = color;
        this.mPen = pen;
        this.mFont = font;
        this.mPoints = points;
        this.mText = text;
        this.mDrawTime = drawTime;
        this.mEraseTime = eraseTime;
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public int getColor() {
        return mColor;
    }

    public int getPen() {
        return mPen;
    }

    public int getFont() {
        return mFont;
    }

    public String getPoints() {
        return mPoints;
    }

    public String getText() {
        return mText;
    }

    public double getDrawTime() {
        return mDrawTime;
    }

    public double getEraseTime() {
        return mEraseTime;
    }
}
