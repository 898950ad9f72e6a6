package com.quavivik.ralnotor.module.tgroup.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class LandScapeLockChildFrameLayout extends FrameLayout {

    private boolean consume = false;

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
        // Intercepting here means no child receives any touch while landscape is set.
        return consume;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Updated only on configuration changes, so a layout created already in landscape does not
        // intercept until the first change.
        consume = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
    }
}
