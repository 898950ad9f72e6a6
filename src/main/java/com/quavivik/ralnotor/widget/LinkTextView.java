package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text whose link taps can be taken (a group's notice), under the name the notice screen
 * imports: {@link CustomTextView}.
 */
public class LinkTextView extends CustomTextView {

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
