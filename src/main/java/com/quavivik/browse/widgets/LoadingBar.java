package com.quavivik.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin bar over a web page that shows how far it has loaded (setProgress, 0 to 100).
 */
public class LoadingBar extends ProgressBar {

    public LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
