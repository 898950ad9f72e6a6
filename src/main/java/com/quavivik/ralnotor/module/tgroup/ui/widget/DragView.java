/*
 * Wraps its children in a FrameLayout that, once float mode is on, takes every touch from them and
 * lets the user drag the whole container around its parent by rewriting its left and top margins.
 * Movement is measured from the press point and clamped so the container stays inside the parent.
 * A release without a drag becomes performClick. The static requestFront searches the view tree
 * depth-first for the first visible SurfaceView and re-adds it with new Z order flags.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DragView extends FrameLayout {
    private boolean isFloat;

    public DragView(Context context) {
        super(context);
        init();
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void floatContainer(boolean isFloat) {
        this.isFloat = isFloat;
    }

    public boolean isFloatContainer() {
        return isFloat;
    }

    private void init() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting while floating sends each gesture to onTouchEvent, so children never see
        // it; when not floating, touches pass through to them.
        return isFloat;
    }

    float lastX, lastY;
    boolean isDrag;
    int parentW, parentH;
    int marginL, marginT;
    ViewGroup.MarginLayoutParams mLP;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //当画中画为false的时候，不对事件进行处理
        if (!isFloat) {
            return false;
        }
        if (this.getChildCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The parent must be a ViewGroup and the layout params MarginLayoutParams, or
                // these casts throw.
                parentW = ((ViewGroup) this.getParent()).getWidth();
                parentH = ((ViewGroup) this.getParent()).getHeight();
                mLP = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
                marginL = mLP.leftMargin;
                marginT = mLP.topMargin;
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets count from the press point, not the previous move, and any axis under 8
                // px counts as 0; e.g. a 30 px move right from a 100 px left margin gives 130.
                int dx = (int) (event.getRawX() - lastX);
                dx = Math.abs(dx) < 8 ? 0 : dx;
                int dy = (int) (event.getRawY() - lastY);
                dy = Math.abs(dy) < 8 ? 0 : dy;

                // Reflects only the latest move, so sliding back inside the 8 px dead zone clears
                // it.
                isDrag = (dx != 0 || dy != 0);

                int left, top;
                left = marginL + dx;
                top = marginT + dy;

                // Clamps to the range from 0 to the parent size minus its own size, e.g. a parent
                // 1080 wide and a view 300 wide cap left at 780.
                left = left > (parentW - this.getWidth()) ? (parentW - this.getWidth()) : left < 0 ? 0 : left;
                top = top > (parentH - this.getHeight()) ? (parentH - this.getHeight()) : top < 0 ? 0 : top;

                if (mLP == null) {
                    mLP = (MarginLayoutParams) this.getLayoutParams();
                }
                mLP.leftMargin = left;
                mLP.topMargin = top;
                this.requestLayout();
                this.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!isDrag && (Math.abs(event.getRawX() - lastX) < 8 && Math.abs(event.getRawY() - lastY) < 8)) {
                    performClick();
                }
                break;
        }
        // Consuming every action keeps the rest of the gesture coming here.
        return true;
    }

    /**
     * 使当前的SurfaceView在上层
     */
    public void requestFront(boolean onTop) {
        requestFront(this, onTop);
    }

    /**
     * Returns true as soon as one SurfaceView is handled, which also ends the loop before it walks
     * a child list it has just changed; views marked GONE and their subtrees are skipped.
     */
    public static boolean requestFront(ViewGroup vp, boolean onTop) {
        int c = vp.getChildCount();

        for (int i = 0; i < c; i++) {
            View childView = vp.getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            if (childView instanceof SurfaceView) {
                SurfaceView sf = (SurfaceView) childView;
                ViewGroup parent = (ViewGroup) sf.getParent();

                //移出当前的SurfaceView,再添加到父View中，才会有效果
                parent.removeView(sf);
                // The SurfaceView goes back in as the last child of its parent.
                sf.setZOrderOnTop(onTop);
                //setZOrderMediaOverlay 是单个SurfaceView的空间在同一个parent中最上层的，可以多个设置，
                // 优先级的关系到底是什么样的，没有办法验证
                sf.setZOrderMediaOverlay(onTop);
                parent.addView(sf);
                return true;
            } else if (childView instanceof ViewGroup) {
                if (requestFront((ViewGroup) childView, onTop)) {
                    return true;
                }
            }
        }
        return false;
    }
}
