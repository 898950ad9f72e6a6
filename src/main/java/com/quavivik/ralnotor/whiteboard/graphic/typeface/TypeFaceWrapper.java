package com.quavivik.ralnotor.whiteboard.graphic.typeface;

import android.graphics.Typeface;

/**
 * The white board's text font with the metrics its text is laid out with, one set for portrait
 * (PT) and one for landscape (LS). Fonts up to the small font size use the small-font line
 * spacing instead.
 */
public class TypeFaceWrapper {
    private Typeface typeface;
    private float letterSpacingPortrait;
    private float letterSpacingLandScape;
    private float offsetPortrait;
    private float offsetLandScape;
    private float spacingaddPortrait;
    private float spacingaddLandScape;
    private float spacingmultPortrait = 1f;
    private float spacingmultLandScape = 1f;
    private float smallFontSizePT;
    private float smallFontSizeLS;
    private float smallFontSizeSpacingaddPT;
    private float smallFontSizeSpacingaddLS;
    private float smallFontSizeSpacingmultPT = 1f;
    private float smallFontSizeSpacingmultLS = 1f;

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setLetterSpacingPortrait(float letterSpacingPortrait) {
        this.letterSpacingPortrait = letterSpacingPortrait;
    }

    public void setLetterSpacingLandScape(float letterSpacingLandScape) {
        this.letterSpacingLandScape = letterSpacingLandScape;
    }

    public void setOffsetPortrait(float offsetPortrait) {
        this.offsetPortrait = offsetPortrait;
    }

    public void setOffsetLandScape(float offsetLandScape) {
        this.offsetLandScape = offsetLandScape;
    }

    public void setSpacingaddPortrait(float spacingaddPortrait) {
        this.spacingaddPortrait = spacingaddPortrait;
    }

    public void setSpacingaddLandScape(float spacingaddLandScape) {
        this.spacingaddLandScape = spacingaddLandScape;
    }

    public void setSpacingmultPortrait(float spacingmultPortrait) {
        this.spacingmultPortrait = spacingmultPortrait;
    }

    public void setSpacingmultLandScape(float spacingmultLandScape) {
        this.spacingmultLandScape = spacingmultLandScape;
    }

    public void setSmallFontSizePT(float smallFontSizePT) {
        this.smallFontSizePT = smallFontSizePT;
    }

    public void setSmallFontSizeLS(float smallFontSizeLS) {
        this.smallFontSizeLS = smallFontSizeLS;
    }

    public void setSmallFontSizeSpacingaddPT(float smallFontSizeSpacingaddPT) {
        this.smallFontSizeSpacingaddPT = smallFontSizeSpacingaddPT;
    }

    public void setSmallFontSizeSpacingaddLS(float smallFontSizeSpacingaddLS) {
        this.smallFontSizeSpacingaddLS = smallFontSizeSpacingaddLS;
    }

    public void setSmallFontSizeSpacingmultPT(float smallFontSizeSpacingmultPT) {
        this.smallFontSizeSpacingmultPT = smallFontSizeSpacingmultPT;
    }

    public void setSmallFontSizeSpacingmultLS(float smallFontSizeSpacingmultLS) {
        this.smallFontSizeSpacingmultLS = smallFontSizeSpacingmultLS;
    }

    public float getLetterSpacing(boolean horizontal) {
        return horizontal ? letterSpacingLandScape : letterSpacingPortrait;
    }

    /**
     * How far the first line is moved down from the top of the text's box.
     */
    public float getOffset(boolean horizontal) {
        return horizontal ? offsetLandScape : offsetPortrait;
    }

    public float getSpacingadd(boolean horizontal, float fontSize) {
        if (fontSize <= (horizontal ? smallFontSizeLS : smallFontSizePT)) {
            return horizontal ? smallFontSizeSpacingaddLS : smallFontSizeSpacingaddPT;
        }
        return horizontal ? spacingaddLandScape : spacingaddPortrait;
    }

    public float getSpacingmult(boolean horizontal, float fontSize) {
        if (fontSize <= (horizontal ? smallFontSizeLS : smallFontSizePT)) {
            return horizontal ? smallFontSizeSpacingmultLS : smallFontSizeSpacingmultPT;
        }
        return horizontal ? spacingmultLandScape : spacingmultPortrait;
    }
}
