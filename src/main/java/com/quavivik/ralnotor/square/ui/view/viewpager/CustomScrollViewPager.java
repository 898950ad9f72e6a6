/*
 * ViewPager whose swipe paging can be switched off at run time while its child pages still receive
 * touches.
 */
package com.quavivik.ralnotor.square.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomScrollViewPager extends ViewPager {

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 是否允许滑动
    private boolean scrollble = true;

    /**
     * 设置不能滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is disabled, returning true consumes the touch, so the pager's own dragging
        // never starts.
        if (!scrollble) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 禁止滑动时不拦截事件，交给子View处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled means the pager never takes a gesture from a child, so
        // buttons and inner scrolling views keep working.
        if (!scrollble) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        // Takes effect on the next touch event; the flag starts true, so swiping is on by default.
        this.scrollble = scrollble;
    }

}
