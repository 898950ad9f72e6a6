/*
 * A ViewPager that stops the user from moving forward while AnswerModel reports the current page
 * cannot be passed, and reports horizontal swipes to an OnSwipeListener. Page changes made through
 * setCurrentItem, and pages selected by any other route, pass through reDetermineTargetPage.
 * onInterceptTouchEvent watches each gesture from down to up or cancel, and fires the swipe
 * callback on release, but it never intercepts. Touches that land inside a scrollable panel on the
 * current page are left to that panel.
 */
package com.quavivik.ocs.playv5.ui.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.playv5.ui.ele.EleDynamicPanelView;
import com.quavivik.ocs.playv5.ui.ele.EleWidgetView;
import com.quavivik.ocs.playv5.utils.OCSWidgetUtils;
import com.quavivik.ocs.playv5.widget.SlideGestureManager;

public class OCSViewPager extends ViewPager {
    private OnSwipeListener mListener;

    /**
     * In dp per second, scaled by screen density in init; at density 2 a fling must exceed 800
     * px/s.
     */
    private static final int MIN_FLING_VELOCITY = 400;

    private static final int INVALID_POINTER = -1;

    /**
     * In dp, scaled by density; at density 2 the finger must travel more than 50 px from the down
     * point.
     */
    private static final int MIN_DISTANCE_FOR_FLING = 25;

    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mFlingDistance;

    /**
     * Id of the finger that went down first; recycleVelocityTracker resets it when a gesture ends.
     */
    private int mActivePointerId = INVALID_POINTER;

    private float mLastMotionX;
    private float mInitialMotionX;
    private float mInitialMotionY;

    /**
     * Set once a move passes the touch slop mostly sideways; only then does release check for a
     * swipe.
     */
    private boolean mIsBeingDragged;

    public OCSViewPager(Context context) {
        this(context, null);
    }

    public OCSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        // The guard listener catches pages selected by routes other than setCurrentItem.
        addOnPageChangeListener(mTargetPageGuard);
    }

    /*
     * The support library fork the app shipped called reDetermineTargetPage(int) wherever the pager
     * chose a page. androidx's ViewPager has no such hook, so the pager's own page changes pass
     * through it here: setCurrentItem, and a finished drag or fling (onPageSelected), which is
     * sent back to the page it may stay on.
     */
    private boolean mRedirecting;

    @Override
    public void setCurrentItem(int item) {
        // reDetermineTargetPage may show a toast and return the current page, so the call can
        // leave the pager where it is.
        super.setCurrentItem(reDetermineTargetPage(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reDetermineTargetPage(item), smoothScroll);
    }

    private final OnPageChangeListener mTargetPageGuard = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The redirect calls super.setCurrentItem, which can fire onPageSelected again; the
            // flag makes that nested call return at once.
            if (mRedirecting) {
                return;
            }
            int target = reDetermineTargetPage(position);
            if (target != position) {
                mRedirecting = true;
                try {
                    OCSViewPager.super.setCurrentItem(target, true);
                } finally {
                    mRedirecting = false;
                }
            }
        }
    };

    private void init(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Paging slop in pixels; a move must exceed it before it counts as a drag.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        final float density = context.getResources().getDisplayMetrics().density;

        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        // Caps the velocity computed on release.
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // 模拟未答题--> 左滑 不能滑动
        boolean canScroll = super.canScroll(v, checkV, dx, x, y);
        // A negative dx is a leftward drag toward the next page. Returning true tells ViewPager
        // that a child can scroll, so the pager does not start its own drag while the page cannot
        // be passed.
        if (dx < 0 && v instanceof OCSViewPager) {
            if (!AnswerModel.getInstance().canPassPagePos()) {
                return true;
            }
        }
        return canScroll;
    }

    private void recycleVelocityTracker() {
        // Clears all gesture state so the next ACTION_DOWN starts fresh.
        mActivePointerId = INVALID_POINTER;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mIsBeingDragged = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In progress mode the gesture is ignored entirely, with no tracking and no swipe
        // callback.
        if (SlideGestureManager.getInstance().isProgressMode()) return false;
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (mIsBeingDragged) {
                final VelocityTracker velocityTracker = mVelocityTracker;
                // 1000 gives pixels per second.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                final int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, mActivePointerId);
                int activePointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                // If the pointer index is invalid and getX throws, x stays at the start point, so
                // totalDelta is 0 and no swipe fires.
                float x = mInitialMotionX;
                try {
                    x = MotionEventCompat.getX(ev, activePointerIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Distance runs from the down point, not the last move. At density 2, a 60 px move
                // at 900 px/s passes both limits (60 > 50, 900 > 800); positive velocity gives
                // onSwipeRight.
                final int totalDelta = (int) (x - mInitialMotionX);
                if (Math.abs(totalDelta) > mFlingDistance && Math.abs(initialVelocity) > mMinimumVelocity) {
                    if (mListener != null) {
                        if (initialVelocity > 0) {
                            mListener.onSwipeRight();
                        } else {
                            mListener.onSwipeLeft();
                        }
                    }
                }
            }
            // This runs before the panel check, so a release inside a panel still ends the
            // gesture.
            recycleVelocityTracker();
        }

        // Touches inside a scrollable panel are left to the panel
        if(isCanBlock(ev)){
            // This returns before the tracker is fed, so moves inside a panel add nothing to the
            // velocity.
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                // Only the first pointer is tracked; later fingers are ignored.
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                mIsBeingDragged = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mActivePointerId != INVALID_POINTER) {
                    int activePointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                    float x = mLastMotionX;
                    float y = mInitialMotionY;
                    try {
                        x = MotionEventCompat.getX(ev, activePointerIndex);
                        y = MotionEventCompat.getY(ev, activePointerIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final float dx = x - mLastMotionX;
                    final float xDiff = Math.abs(dx);
                    final float yDiff = Math.abs(y - mInitialMotionY);

                    // The move counts as a drag only if it is wider than the slop and more
                    // horizontal than vertical. X is measured from the last point, Y from the down
                    // point.
                    if (xDiff > mTouchSlop && xDiff > yDiff) {
                        mIsBeingDragged = true;
                        // The anchor snaps to one slop past the start, in the drag direction.
                        mLastMotionX = dx > 0 ? mInitialMotionX + mTouchSlop : mInitialMotionX - mTouchSlop;
                    }
                }
                break;
            }
        }
        // The tracker is created lazily. It receives every event that reaches here, including the
        // closing up or cancel after the reset above.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        // super is never consulted, so the pager never takes over a gesture from its children.
        return false;
    }


    /**
     * Only forward moves are checked. For example, at page 3 a request for 4 while the page cannot
     * be passed shows a toast and returns 3. A request for 2 or 3 passes unchanged.
     */
    public int reDetermineTargetPage(int position) {
        int currentPage = getCurrentItem();
        if ((position > currentPage)) {
            if (!AnswerModel.getInstance().canPassPagePos()) {
                OCSWidgetUtils.showToastShort(getContext());
                position = currentPage;
            }
        }
        return position;
    }

    /**
     * Only one listener is kept, and a new one replaces the old. With null, swipes are measured
     * but not reported.
     */
    public void setOnSwipeListener(OnSwipeListener listener) {
        mListener = listener;
    }

    public interface OnSwipeListener {
        public void onSwipeRight();

        public void onSwipeLeft();
    }

    public boolean isCanBlock(MotionEvent ev){
        boolean canBlock = false;

        PagerAdapter pagerAdapter = getAdapter();

        if(pagerAdapter != null){
            // The adapter must be an OCSPagerAdapter, or this cast throws ClassCastException.
            BasePageView pageView = ((OCSPagerAdapter) pagerAdapter).getCurrentPageView();
            if(pageView != null){
                int count = pageView.getChildCount();

                for(int i = 0; i < count; i++){
                    View view = pageView.getChildAt(i);
                    if(view instanceof OCSLayerView){
                        OCSLayerView layerView = (OCSLayerView) view;

                        int childViewCount = layerView.getChildCount();

                        for(int j = 0; j < childViewCount; j++){
                            View childView = layerView.getChildAt(j);
                            if(childView instanceof EleDynamicPanelView){
                                EleDynamicPanelView panelView = (EleDynamicPanelView) childView;
                                boolean is = panelView.isTouchInsideScrollPanel(ev);
                                if(is){
                                    canBlock = true;
                                    // The break leaves only this layer's loop. Later layers are
                                    // still scanned, but the flag is never cleared once set.
                                    break;
                                }
                            }
                            else if(childView instanceof EleWidgetView){
                                EleWidgetView widgetView = (EleWidgetView) childView;

                                boolean is = widgetView.isTouchInsideScrollPanel(ev);

                                if(is){
                                    canBlock = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }


        return canBlock;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No touch is consumed here, so touch never drags pages; pages change through
        // setCurrentItem.
        return false;
    }
}
