package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 视频列表里装视频画面的容器：触摸全部由容器自己处理（点击切换大窗），画面本身收不到触摸
 */
public class SilentTouchView extends FrameLayout {

    public SilentTouchView(Context context) {
        super(context);
    }

    public SilentTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
