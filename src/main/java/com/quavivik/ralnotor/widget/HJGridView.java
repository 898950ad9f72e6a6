package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid shown whole inside a scrolling page (as tall as all its rows), that tells its listener of
 * a tap where there is no item (e.g. to close an edit mode).
 */
public class HJGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
        /** true when the tap is handled */
        boolean onTouchInvalidPosition(int position);
    }

    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

    public HJGridView(Context context) {
        super(context);
    }

    public HJGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HJGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        onTouchInvalidPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouchInvalidPositionListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position == INVALID_POSITION && onTouchInvalidPositionListener.onTouchInvalidPosition(position)) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
