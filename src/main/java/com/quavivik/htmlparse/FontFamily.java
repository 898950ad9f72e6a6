package com.quavivik.htmlparse;

import android.graphics.Typeface;

import java.io.Serializable;

/**
 * A font family of the styled text, by name, with the typeface it is drawn in.
 */
public class FontFamily implements Serializable {
    private final String mName;
    private final transient Typeface mDefaultTypeface;

    public FontFamily(String name, Typeface defaultTypeface) {
        mName = name;
        mDefaultTypeface = defaultTypeface;
    }

    public String getName() {
        return mName;
    }

    public Typeface getDefaultTypeface() {
        return mDefaultTypeface;
    }
}
