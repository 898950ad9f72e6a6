package com.quavivik.htmlparse;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The font families that the styled text names: the fonts applied from files (a lesson's fonts),
 * else the system's family of that name.
 */
public class FontResolver {
    private final Map<String, FontFamily> mFonts = new ConcurrentHashMap<>();

    /**
     * Makes the font file at path the family of that name; a file that is missing or no font
     * changes nothing.
     */
    public void applyFont(String name, String path) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        try {
            mFonts.put(name.trim().toLowerCase(Locale.ROOT), new FontFamily(name.trim(), Typeface.createFromFile(path)));
        } catch (RuntimeException e) {
            // not a font file
        }
    }

    /** Forgets the applied fonts. */
    public void reset() {
        mFonts.clear();
    }

    /**
     * The family for a CSS font-family or FONT FACE value: the first of its comma-separated names
     * that an applied font has, else the system family of the first name; null for no name.
     */
    public FontFamily getFont(String names) {
        if (TextUtils.isEmpty(names)) {
            return null;
        }
        String first = null;
        for (String name : names.split(",")) {
            name = name.trim().replace("\"", "").replace("'", "");
            if (name.isEmpty()) {
                continue;
            }
            FontFamily applied = mFonts.get(name.toLowerCase(Locale.ROOT));
            if (applied != null) {
                return applied;
            }
            if (first == null) {
                first = name;
            }
        }
        return first == null ? null : new FontFamily(first, Typeface.create(first, Typeface.NORMAL));
    }
}
