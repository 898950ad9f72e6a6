package com.quavivik.htmlparse.style;

import java.io.Serializable;
import java.util.Locale;

/**
 * A CSS length: a number and its unit (px, pt, em or %).
 */
public class StyleValue implements Serializable {

    public enum Unit {PX, PT, EM, PERCENTAGE}

    private final float mValue;
    private final Unit mUnit;

    public StyleValue(float value, Unit unit) {
        mValue = value;
        mUnit = unit;
    }

    /**
     * "12px", "10.5pt", "1.2em", "50%"; a bare number is in pixels; null for anything else.
     */
    public static StyleValue parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim().toLowerCase(Locale.ROOT);
        Unit unit = Unit.PX;
        if (value.endsWith("%")) {
            unit = Unit.PERCENTAGE;
            value = value.substring(0, value.length() - 1);
        } else if (value.endsWith("px") || value.endsWith("pt") || value.endsWith("em")) {
            unit = value.endsWith("pt") ? Unit.PT : value.endsWith("em") ? Unit.EM : Unit.PX;
            value = value.substring(0, value.length() - 2);
        }
        try {
            return new StyleValue(Float.parseFloat(value.trim()), unit);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getIntValue() {
        return (int) mValue;
    }

    public float getFloatValue() {
        return mValue;
    }

    public Unit getUnit() {
        return mUnit;
    }
}
