package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * What an exercise widget shows while it loads: a spinner sized to the widget.
 */
public class OCSWidgetLoadingView extends LinearLayout {

    private final ProgressBar mProgress;

    public OCSWidgetLoadingView(Context context, int width) {
        super(context);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        addView(mProgress);
        widgetView(width);
    }

    /**
     * Sizes the spinner to a tenth of the widget's width.
     */
    public void widgetView(int width) {
        int size = Math.max(width / 10, 1);
        mProgress.setLayoutParams(new LayoutParams(size, size));
    }
}
