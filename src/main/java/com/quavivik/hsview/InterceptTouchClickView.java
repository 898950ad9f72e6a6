/*
 * Lets a container detect a plain tap anywhere over its children and report it to its own
 * listener. When enabled, onInterceptTouchEvent records the first pointer on down and sets moved
 * once that pointer drifts more than TOUCH_SLOP pixels on either axis. On up without movement it
 * fires the listener and returns true, taking the gesture away from the children. A cancel, or an
 * up after movement, resets the flag for the next gesture.
 */
package com.quavivik.hsview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 截取touch点击事件
 */
public class InterceptTouchClickView extends FrameLayout {

    private boolean interceptTouchClick;

    private float downX;

    private float downY;

    /**
     * Compared in raw pixels against event coordinates, not in dp.
     */
    private static final int TOUCH_SLOP = 10;

    /**
     * Id of the pointer that started the gesture. Move events look it up by id, so other fingers
     * are ignored.
     */
    private int pointerId;

    /**
     * Set by a move beyond the slop and cleared on cancel or on the up that ends a moved gesture.
     */
    private boolean moved;

    private OnInterceptClickListener clickListener;

    public InterceptTouchClickView(Context context) {
        super(context);
    }

    public InterceptTouchClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchClickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置是否拦截touch的click事件
     */
    public void setInterceptTouchClick(boolean interceptTouchClick) {
        this.interceptTouchClick = interceptTouchClick;
    }

    /**
     * This method only sees later events if a child consumes the down event. Otherwise the
     * framework stops routing the gesture through here, and no click fires.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouchClick) {
            // getAction is not masked, so secondary-pointer down and up events go to the default
            // branch.
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointerId = MotionEventCompat.getPointerId(ev, 0);
                downY = getPointerY(ev, pointerId);
                downX = getPointerX(ev, pointerId);
                break;
            case MotionEvent.ACTION_MOVE:
                final float pointerX = getPointerX(ev, pointerId);
                final float pointerY = getPointerY(ev, pointerId);
                final float deltaX = Math.abs(pointerX - downX);
                final float deltaY = Math.abs(pointerY - downY);
                // Example: a down at (100, 200) and a move to (105, 212) give deltaY = 12 > 10, so
                // the gesture counts as moved.
                if (deltaX > TOUCH_SLOP || deltaY > TOUCH_SLOP) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    moved = false;
                    fireClick();
                    // Returning true intercepts the up event, so the child under the finger gets a
                    // cancel instead of completing its own click.
                    return true;
                }
            // An up after movement falls through to here and only resets moved.
            case MotionEvent.ACTION_CANCEL:
                moved = false;
                break;
            default:
                return super.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouchClickListener(OnInterceptClickListener listener) {
        this.clickListener = listener;
    }

    private void fireClick() {
        if (clickListener != null) {
            clickListener.onInterceptClick();
        }
    }

    protected float getPointerY(MotionEvent ev, int pointerId) {
        final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        // A pointer missing from the event gives -1, which is then measured against the down
        // position like any other coordinate.
        if (activePointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, activePointerIndex);
    }

    protected float getPointerX(MotionEvent ev, int pointerId) {
        final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (activePointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, activePointerIndex);
    }

    public static interface OnInterceptClickListener {

        void onInterceptClick();
    }
}
