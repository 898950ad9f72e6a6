/*
 * Rich-text editor view that refuses all programmatic scrolling and reports each finished layout
 * pass to an optional listener, so a container can track its size and position.
 */
package com.quavivik.ralnotor.course.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.richtexteditor.RichTextVisualEditor;

/**
 * 不自行滚动并回调布局变化的rich text view
 */
public class ExpandableRichTextView extends RichTextVisualEditor {

    private OnRichTextLayoutListener mOnRichTextLayoutListener;
    public ExpandableRichTextView(Context context) {
        this(context,null);
    }

    public ExpandableRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExpandableRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignoring scrollTo also neutralizes View.scrollBy, which routes through it, so scroll
     * requests from the base editor or elsewhere leave the scroll offset unchanged.
     */
    @Override
    public void scrollTo(int x,int y){
       //do nothing
    }

    @Override
    protected void onLayout(boolean changed,int left,int top,int right,int bottom){
        super.onLayout(changed,left,top,right,bottom);
        // Called after super.onLayout so the listener sees the finished layout; the bounds are
        // relative to the parent, and it fires on every pass, whether or not anything changed.
        if (mOnRichTextLayoutListener != null) {
            mOnRichTextLayoutListener.onViewLayout(left, top, right, bottom);
        }
        LogUtils.d("ExpandableRichTextView", String.format("onLayout : l:%d; t: %d; r:%d; b:%d; changed:%b",
                left, top, right, bottom, changed));
    }

    public void setOnRichTextLayoutListener(OnRichTextLayoutListener listener) {
        mOnRichTextLayoutListener = listener;
    }

    public static interface OnRichTextLayoutListener {
        public void onViewLayout(int l, int t, int r, int b);
    }

}
