package com.quavivik.ralnotor.module.tgroup.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * 直播间输入层：按下后不让父布局拦截这次触摸（父布局的滑动不抢走输入框、表情面板上的手势）
 */
public class BlockParentRelativeLayout extends RelativeLayout {

    public BlockParentRelativeLayout(Context context) {
        super(context);
    }

    public BlockParentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockParentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
