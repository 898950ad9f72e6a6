package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quavivik.ocs.playv5.base.BaseRelativeLayout;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.listener.OCSGestureListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.observer.ScreenObserver;

/**
 * A player surface (a page, the video) that reports the learner's gestures to the player: a tap, a
 * double tap, a horizontal swipe, and, in the slide-to-seek mode, a horizontal drag as a seek.
 * While locked it reports nothing.
 */
public class OCSGestureContainer extends BaseRelativeLayout implements OCSViewUpdateListener, ScreenObserver {

    /**
     * Pixels a swipe must cover, and the speed it must reach, to count as a page swipe.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 200;

    protected OCSGestureListener mGestureListener;
    private boolean mLock;
    private boolean mTracking;
    private long mTrackStartPosition;
    private long mTrackPosition;

    public OCSGestureContainer(Context context) {
        super(context);
    }

    public OCSGestureContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OCSGestureContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OCSGestureContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setGestureListener(OCSGestureListener gestureListener) {
        mGestureListener = gestureListener;
    }

    public void setLock(boolean lock) {
        mLock = lock;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mTracking = false;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!mLock && mGestureListener != null) {
            mGestureListener.onClick(this);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!mLock && mGestureListener != null) {
            mGestureListener.onDoubleClick(this);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mLock || mGestureListener == null || e1 == null || !SlideGestureManager.getInstance().isProgressMode()) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (!mTracking && Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
            return false;
        }
        long duration = OCSPlayerManager.getInstance().getDuration();
        if (!mTracking) {
            mTracking = true;
            mTrackStartPosition = OCSPlayerManager.getInstance().getProgress();
        }
        // A drag over the whole width covers the whole lesson.
        long position = mTrackStartPosition + (long) (dx / Math.max(getWidth(), 1) * duration);
        mTrackPosition = Math.max(0, Math.min(position, duration));
        mGestureListener.onStartTrackingTouch(mTrackPosition, duration);
        return true;
    }

    @Override
    public void onTouchUp() {
        if (mTracking) {
            mTracking = false;
            if (mGestureListener != null) {
                mGestureListener.onStopTrackingTouch(mTrackPosition, OCSPlayerManager.getInstance().getDuration());
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mLock || mTracking || mGestureListener == null || e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY
                && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
            if (dx < 0) {
                mGestureListener.onSwipeLeft(this);
            } else {
                mGestureListener.onSwipeRight(this);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSizeChanged() {
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }
}
