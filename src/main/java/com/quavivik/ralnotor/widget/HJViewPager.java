package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A view pager whose swiping can be turned off (the download pages stop it while editing):
 * {@link NoScrollableViewPager} with the setter its callers use.
 */
public class HJViewPager extends NoScrollableViewPager {

    public HJViewPager(Context context) {
        super(context);
    }

    public HJViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        setScrollEnable(canScroll);
    }
}
