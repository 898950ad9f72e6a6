package com.quavivik.ralnotor.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose scrolling can be stopped (the focus page stops it while it scrolls back to the
 * top): with scrolling off, drags are taken by the list and go nowhere; taps still reach the rows.
 */
public class InterceptTouchListView extends ListView {

    private boolean enabledScroll = true;

    public InterceptTouchListView(Context context) {
        super(context);
    }

    public InterceptTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnabledScroll(boolean enabledScroll) {
        this.enabledScroll = enabledScroll;
    }

    public boolean isEnabledScroll() {
        return enabledScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enabledScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
