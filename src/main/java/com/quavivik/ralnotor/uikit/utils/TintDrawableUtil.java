package com.quavivik.ralnotor.uikit.utils;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints icons (the class room's menu in its light and dark modes).
 */
public class TintDrawableUtil {

    /** A copy of the drawable tinted with the colour (the original, shared by others, stays); null stays null. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
