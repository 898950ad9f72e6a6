/*
 * Reports touch down, up and cancel, plus window attach, detach and visibility changes, to one
 * optional listener while keeping normal FrameLayout behaviour. Each hook calls the superclass and
 * forwards only when a listener is set, so with no listener the class acts as a plain FrameLayout.
 */
package com.quavivik.dsp.templates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 将触摸及窗口事件转发给监听器
 */
public class TouchFrameLayout extends FrameLayout {

    /**
     * Single listener: setting a new one replaces the old one, and setting null turns forwarding
     * off.
     */
    private OnFrameLayoutEventListener mOnFrameLayoutEventListener;

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The raw getAction value is matched, so only these three actions are forwarded and every
        // other action reaches the default branch.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (mOnFrameLayoutEventListener != null) {
                mOnFrameLayoutEventListener.onActionDown();
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            if (mOnFrameLayoutEventListener != null) {
                mOnFrameLayoutEventListener.onActionCancel();
            }
            break;

        case MotionEvent.ACTION_UP:
            if (mOnFrameLayoutEventListener != null) {
                mOnFrameLayoutEventListener.onActionUp();
            }
            break;
        default:
            break;
        }
        // The listener is told before dispatch, and the result of the normal dispatch is returned
        // unchanged, so event handling in the layout is not altered.
        return super.dispatchTouchEvent(event);
    }

    /**
     * <p>
     * 返回 onFrameLayoutEventListener
     * </p>
     * 
     * @return onFrameLayoutEventListener
     */
    public OnFrameLayoutEventListener getOnFrameLayoutEventListener() {
        return mOnFrameLayoutEventListener;
    }

    /**
     * <p>
     * 设置 onFrameLayoutEventListener
     * </p>
     * 
     * @param onFrameLayoutEventListener
     *            onFrameLayoutEventListener
     */
    public void setOnFrameLayoutEventListener(OnFrameLayoutEventListener onFrameLayoutEventListener) {
        this.mOnFrameLayoutEventListener = onFrameLayoutEventListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwarded after the superclass has handled attachment, so the listener sees a view that
        // is already attached.
        if (mOnFrameLayoutEventListener != null) {
            mOnFrameLayoutEventListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnFrameLayoutEventListener != null) {
            mOnFrameLayoutEventListener.onDetachedFromWindow();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Passes on the raw visibility value from the framework, such as View.VISIBLE or
        // View.GONE.
        if (mOnFrameLayoutEventListener != null) {
            mOnFrameLayoutEventListener.onWindowVisibilityChanged(visibility);
        }
    }

    /**
     * All six callbacks must be implemented, since none has a default body.
     */
    public interface OnFrameLayoutEventListener {

        void onActionDown();

        void onActionCancel();

        void onActionUp();

        void onAttachedToWindow();

        void onDetachedFromWindow();

        void onWindowVisibilityChanged(int visibility);
    }

}
