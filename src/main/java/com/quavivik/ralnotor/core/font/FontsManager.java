/*
 * Static registry that maps string tags to Typeface objects. Callers register a font once under a
 * tag and later look it up by the same tag. A null typeface is rejected with a log line, and a
 * second registration under an existing tag is also rejected, so the first registration stays.
 */
package com.quavivik.ralnotor.core.font;

import android.graphics.Typeface;

import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.HashMap;

public class FontsManager {

    private static final String TAG = "FontsManager";

    private FontsManager() {
    }

    public static final String WHITE_BOARD_FONT_TAG = "white_board_font";

    /**
     * Shared by every caller, because all members are static. Entries are only ever added, never
     * removed.
     */
    private static final HashMap<String, Typeface> mTypeFaceMap = new HashMap<String, Typeface>();

    public static void registerTypeFace(String tag, Typeface typeface) {
        if (typeface == null) {
            LogUtils.e(TAG, "typeface is null !!! ");
            return;
        }

        if (mTypeFaceMap.containsKey(tag)) {
            LogUtils.e(TAG, "tag is already existed !!! ");
        } else {
            mTypeFaceMap.put(tag, typeface);
        }
    }

    /**
     * Returns null for a tag that was never registered, or that was rejected because its typeface
     * was null.
     */
    public static Typeface getTypeFaceByTag(String tag) {
        return mTypeFaceMap.get(tag);
    }
}
