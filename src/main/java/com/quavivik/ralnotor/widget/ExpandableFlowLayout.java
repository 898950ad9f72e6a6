package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow of tags that folds to two lines ({@link com.quavivik.hsrating.legacy.view.ExpandableFlowLayout})
 * under the name the app's group pages import.
 */
public class ExpandableFlowLayout extends com.quavivik.hsrating.legacy.view.ExpandableFlowLayout {

    public ExpandableFlowLayout(Context context) {
        super(context);
    }

    public ExpandableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
