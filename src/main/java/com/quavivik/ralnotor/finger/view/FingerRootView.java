/*
 * A RelativeLayout that changes nothing about how it is built. Its dispatchTouchEvent override
 * only hands each event to the standard RelativeLayout dispatch and returns that result.
 */
package com.quavivik.ralnotor.finger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FingerRootView extends RelativeLayout {
    public FingerRootView(Context context) {
        super(context);
    }

    public FingerRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FingerRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // FingerRootViewAspect runs around this method and processes each touch event before it is dispatched
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The return value is whatever the standard dispatch reports, so children still get events
        // as in a plain RelativeLayout.
        return super.dispatchTouchEvent(ev);
    }
}
