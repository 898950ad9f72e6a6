package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring that fills with a progress from 0 to 100 (the dynamic publish button's upload): the
 * player's {@link com.quavivik.ocs.playv5.widget.CircleProgressBar} under the name the widgets use.
 */
public class CircleProgressBar extends com.quavivik.ocs.playv5.widget.CircleProgressBar {

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
