/*
 * Extends ViewPager to report every size change to an OnSizeChangedListener and to filter touches
 * in dispatchTouchEvent before the pager sees them. A lock flag rejects gestures at their first
 * event, a flag can swallow leftward finger moves, and a short press and release is treated as a
 * tap that calls the OnVisibleChangedListener.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;

public class CoursewareViewPager extends ViewPager {

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    private OnSizeChangedListener sizeChangedListener;

    private OnVisibleChangedListener visiableChangedListener;//显示或者隐藏titlebar和bottombar的监听器

    public void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public void setVisiableChangedListener(OnVisibleChangedListener visiableChangedListener) {
        this.visiableChangedListener = visiableChangedListener;
    }

    public CoursewareViewPager(Context context) {
        super(context);
    }

    public CoursewareViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != this.sizeChangedListener) {
            sizeChangedListener.onSizeChanged(w, h);
        }
    }

    /**
     * beforeX is the last x passed on to the pager during a move; downX and downY hold where the
     * gesture began, for tap detection.
     */
    private float beforeX;
    private float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beforeX = ev.getX();
                downX = ev.getX();
                downY = ev.getY();
                // Returning false on ACTION_DOWN refuses the whole gesture, so no later event of
                // it reaches this view while locked.
                if (isLock) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // When isForbidLeftScrollable is false, a move to a smaller x is consumed without
                // reaching the pager, and beforeX stays at the last accepted x.
                if (ev.getX() - beforeX < 0 && !isForbidLeftScrollable) {
                    return true;
                } else {
                    beforeX = ev.getX();
                }
                break;
            // A tap needs under 10 px of travel on both axes, e.g. down at (100, 200) and up at
            // (105, 207).
            case MotionEvent.ACTION_UP:
                //如果手指松开的位置和按下的位置很短，则表示是点击事件
                if (Math.abs(downX - ev.getX()) < 10 && Math.abs(downY - ev.getY()) < 10) {
                    //可以处理点击事件了
                    LogUtils.d("可以处理点击事件");

                    if (null != visiableChangedListener) {
                        visiableChangedListener.onVisibleChanged();
                    }

                }

                downX = 0;
                downY = 0;

                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * By default leftward moves pass through and the pager is unlocked.
     */
    private boolean isForbidLeftScrollable = true;

    private boolean isLock = false;

    public void setForbidLeftScrollable(boolean isForbidLeftScrollable) {
        this.isForbidLeftScrollable = isForbidLeftScrollable;
    }

    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

}
