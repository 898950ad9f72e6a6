package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo pager that survives the zoom view's multi-touch errors, under the name the photo
 * viewer imports: the image selector's {@link com.quavivik.imageselector.zoom.ViewPagerFixed}.
 */
public class ViewPagerFixed extends com.quavivik.imageselector.zoom.ViewPagerFixed {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
