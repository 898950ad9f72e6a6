package com.quavivik.ralnotor.content.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 播放页上的聊天消息层：开启拦截时（消息层淡出时）子 View 收不到触摸，触摸也不再向下传
 */
public class InterceptRelativeLayout extends RelativeLayout {

    private boolean mEnabledIntercept;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnabledIntercept(boolean enabledIntercept) {
        mEnabledIntercept = enabledIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnabledIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mEnabledIntercept || super.onTouchEvent(event);
    }
}
