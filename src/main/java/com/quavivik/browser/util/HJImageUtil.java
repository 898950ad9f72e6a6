/*
 * Tints the image of an ImageView with one solid color by wrapping its current drawable with
 * DrawableCompat and applying a single-color tint list, then setting the wrapper back on the view.
 */
package com.quavivik.browser.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

public class HJImageUtil {
    public static void setImageColor(ImageView imageView, int color) {
        Drawable wrappedDrawable = getDrawableByColor(imageView, color);
        imageView.setImageDrawable(wrappedDrawable);
    }

    public static Drawable getDrawableByColor(ImageView imageView, int color){
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        return tintDrawable(imageView.getDrawable(), colorStateList);
    }

    private static Drawable tintDrawable(Drawable drawable, ColorStateList cslList) {
        // The tint is set on the wrapper that wrap returns, and that wrapper is what the caller
        // must display.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, cslList);
        return wrappedDrawable;
    }
}
