/*
 * Stops every touch event from reaching child views while the device is in landscape, because the
 * layout intercepts each event then.
 */
package com.quavivik.ralnotor.module.tgroup.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class LandScapeLockChildFrameLayout extends FrameLayout {

    /**
     * The initial value follows the orientation of the resources at creation, so the lock applies
     * before any configuration change arrives.
     */
    private boolean consume = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

    public LandScapeLockChildFrameLayout(Context context) {
        super(context);
    }

    public LandScapeLockChildFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandScapeLockChildFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 横屏时拦截子 View 的触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return consume;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Set from the current orientation at creation and updated on each configuration change.
        consume = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
    }
}
