/*
 * A LinearLayout that can cap its own measured height and reports every layout pass to a listener.
 * setDisplayMaxHeight stores the cap and requests a new layout of the children and the layout
 * itself. onMeasure then replaces the parent's height spec with an AT_MOST spec unless the cap is
 * NO_LIMIT. onLayout does the normal layout, passes the new bounds to the listener, then logs
 * them.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import util.LogUtils;

public class ComputeSizeLinearLayout extends LinearLayout {
    /**
     * The height cap in pixels. The default NO_LIMIT (-1) keeps the parent's height spec.
     */
    private int displayMaxHeight = NO_LIMIT;

    private OnLayoutListener in;

    public ComputeSizeLinearLayout(Context context) {
        super(context);
    }

    public ComputeSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComputeSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final static int NO_LIMIT = -1;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Called after super.onLayout, so the children are already placed when the listener sees
        // the bounds.
        if (in != null) {
            in.onLayout2(l, t, r, b);
        }
        LogUtils.d(getClass().getName(), String.format("onLayout : l:%d; t: %d; r:%d; b:%d; changed:%b", l, t, r, b, changed));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a cap of 400 the height spec becomes AT_MOST 400 whatever the parent sent, so even
        // EXACTLY 800 measures at most 400 tall. A cap of 0 gives AT_MOST 0.
        int contentMaxHeight = heightMeasureSpec;
        if (displayMaxHeight != NO_LIMIT) {
            contentMaxHeight = MeasureSpec.makeMeasureSpec(displayMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, contentMaxHeight);
    }

    public void setDisplayMaxHeight(int displayMaxHeight) {
        this.displayMaxHeight = displayMaxHeight;
        // Each child is also asked to lay out again, so a new cap triggers a full re-measure
        // instead of reusing cached child sizes.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.requestLayout();
        }
        requestLayout();
        invalidate();
    }

    public void setOnRichTextLayoutListener(OnLayoutListener in) {
        this.in = in;
    }

    public static interface OnLayoutListener {
        public void onLayout2(int l, int t, int r, int b);
    }
}
