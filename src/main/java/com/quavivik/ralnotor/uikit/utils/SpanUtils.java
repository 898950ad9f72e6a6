package com.quavivik.ralnotor.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

/**
 * Pictures as text: one character carrying the picture, centred on the line, to append to a text
 * (tags before a title, a reward's picture in a chat line).
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static SpannableString getImageSpan(Context context, int drawableResId) {
        return getImageSpan(context.getResources().getDrawable(drawableResId));
    }

    public static SpannableString getImageSpan(Context context, Bitmap bitmap) {
        return getImageSpan(new BitmapDrawable(context.getResources(), bitmap));
    }

    private static SpannableString getImageSpan(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString text = new SpannableString(" ");
        text.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
