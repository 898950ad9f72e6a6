package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round progress bar ({@link com.quavivik.hsview.RoundProgressBar}) under the name the app's
 * download and mic views import.
 */
public class RoundProgressBar extends com.quavivik.hsview.RoundProgressBar {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
