package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image view ({@link CircleImageViewV2}) under the name the older pages import.
 */
public class CircleImageView extends CircleImageViewV2 {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
