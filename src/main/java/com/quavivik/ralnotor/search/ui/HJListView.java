/*
 * Makes a ListView measure itself at the full height of its content, so it grows to show every row
 * instead of scrolling inside a limited height.
 */
package com.quavivik.ralnotor.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.quavivik.ralnotor.common.utils.LogUtils;

public class HJListView extends ListView {

    public HJListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HJListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HJListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge limit lets ListView measure all rows. The value is shifted
        // right by 2 because a MeasureSpec keeps the size in its low 30 bits, and the top two bits
        // hold the mode.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("DDDD####","onDetachedFromWindow");
    }
}
