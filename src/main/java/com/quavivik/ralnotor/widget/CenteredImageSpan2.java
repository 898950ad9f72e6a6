package com.quavivik.ralnotor.widget;

import android.content.Context;

import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

/**
 * A picture from the resources (a content's tag) in a text, centred on the line
 * ({@link CenterAlignImageSpan}).
 */
public class CenteredImageSpan2 extends CenterAlignImageSpan {

    public CenteredImageSpan2(Context context, int resourceId) {
        super(drawable(context, resourceId));
    }

    private static android.graphics.drawable.Drawable drawable(Context context, int resourceId) {
        android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
