/*
 * A LinearLayout that can cap its own measured height and that reports every layout pass to an
 * optional listener. setDisplayMaxHeight stores the cap and asks each child, then itself, to lay
 * out again. The next onMeasure then swaps the parent's height spec for an AT_MOST spec of that
 * size.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.common.utils.LogUtils;

public class ComputeSizeLinearLayout extends LinearLayout {

    public interface OnRichTextLayoutListener {
        void onViewLayout(int l, int t, int r, int b);
    }

    /**
     * Sentinel meaning no cap; passing it to setDisplayMaxHeight brings back the parent's own
     * height spec.
     */
    public static final int INVALIDATE_HEIGHT = -1;

    private OnRichTextLayoutListener mOnRichTextLayoutListener;

    private int mDisplayMaxHeight = INVALIDATE_HEIGHT;

    public ComputeSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComputeSizeLinearLayout(Context context) {
        super(context);
    }

    public ComputeSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs after super.onLayout, so the children are already placed when the listener sees the
        // bounds (relative to the parent).
        if (null != mOnRichTextLayoutListener) {
            mOnRichTextLayoutListener.onViewLayout(l, t, r, b);
        }

        LogUtils.d(getClass().getName(), String.format("onLayout : l:%d; t: %d; r:%d; b:%d; changed:%b", l, t, r, b, changed));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int newMeasureSpec = heightMeasureSpec;

        // This replaces the parent's mode as well as its size. For example, a cap of 300 under a
        // parent EXACTLY 500 spec becomes AT_MOST 300, so the layout fits its content up to 300
        // pixels.
        if (mDisplayMaxHeight != INVALIDATE_HEIGHT) {
            newMeasureSpec = MeasureSpec.makeMeasureSpec(mDisplayMaxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, newMeasureSpec);
    }

    public void setDisplayMaxHeight(int height) {
        mDisplayMaxHeight = height;

        // 刷新子View的layout
        int childCount = this.getChildCount();

        // Each child re-measures, so it fits within the new cap.
        for (int loop = 0; loop < childCount; loop++) {
            View child = getChildAt(loop);
            child.requestLayout();
        }

        requestLayout();
        invalidate();
    }

    public void setOnRichTextLayoutListener(OnRichTextLayoutListener listener) {
        mOnRichTextLayoutListener = listener;
    }

}
