// Stand-in for the CalendarView library (com.haibin.calendarview), which no registry serves: a
// small working month and week calendar with the members the time table calls.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a CalendarView over the content: expanded it shows the month, shrunk the week. Dragging
 * up shrinks it; dragging down expands it once the content (a CalendarScrollView) is at its top.
 * Gestures can be locked, and so can the week mode.
 */
public class CalendarLayout extends LinearLayout {

    /** The content under the calendar, which tells whether it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    public interface OnModeChangeListener {
        void onModeChange(boolean isMonthView);
    }

    private CalendarView mCalendarView;
    private boolean mExpand;
    private boolean mGestureLocked;
    private boolean mWeekModeLocked;
    private OnModeChangeListener mModeListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCalendarView(CalendarView calendarView) {
        mCalendarView = calendarView;
        calendarView.showMonthMode(mExpand);
    }

    public void setOnModeChangeListener(OnModeChangeListener listener) {
        mModeListener = listener;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void expand() {
        setExpand(true);
    }

    public void shrink() {
        setExpand(false);
    }

    private void setExpand(boolean expand) {
        if (mCalendarView == null || mExpand == expand || (expand && mWeekModeLocked)) {
            return;
        }
        mExpand = expand;
        mCalendarView.showMonthMode(expand);
        if (mModeListener != null) {
            mModeListener.onModeChange(expand);
        }
    }

    public void setGestureLocked(boolean locked) {
        mGestureLocked = locked;
    }

    /** Keeps the week mode: a locked calendar shrinks and does not expand. */
    public void setWeekModeLocked(boolean locked) {
        mWeekModeLocked = locked;
        if (locked) {
            shrink();
        }
    }

    private boolean isContentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarScrollView) {
                return ((CalendarScrollView) child).isScrollToTop();
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mGestureLocked || mCalendarView == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                if (dy < 0 && mExpand) {
                    shrink();
                    return true;
                }
                if (dy > 0 && !mExpand && !mWeekModeLocked && isContentAtTop()) {
                    expand();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The rest of a drag that changed the mode.
        return !mGestureLocked || super.onTouchEvent(event);
    }
}
