package com.quavivik.ralnotor.module.timetable.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.quavivik.ralnotor.module.timetable.contract.CalendarContract;

import java.util.List;

/**
 * The time table's calendar (CalendarContract.View): the month chooser header, the calendar
 * (CalendarMonthView expanded, CalendarWeekView shrunk, starting shrunk) and the content under
 * it. Selections, month changes and mode changes go to the presenter; once a presenter is set,
 * today is selected.
 */
public class CCalendarView extends CalendarLayout implements CalendarContract.View {

    private final CalendarView mCalendarView;
    private final CalendarNestedScrollView mContentView;
    private CalendarContract.Presenter mPresenter;
    private boolean mStarted;

    public CCalendarView(Context context) {
        this(context, null);
    }

    public CCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCalendarView = new CalendarView(context);
        mCalendarView.setCalendarItemViews(new CalendarMonthView(context), new CalendarWeekView(context));
        addView(mCalendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = new CalendarNestedScrollView(context);
        mContentView.setFillViewport(true);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        setCalendarView(mCalendarView);
        mCalendarView.setOnCalendarSelectListener((calendar, isClick) -> {
            if (mPresenter != null) {
                mPresenter.dateSelected(calendar, isClick);
            }
        });
        mCalendarView.setOnMonthChangeListener((year, month) -> {
            if (mPresenter != null) {
                mPresenter.monthChange(year, month);
            }
        });
        setOnModeChangeListener(isMonthView -> {
            if (mPresenter != null) {
                mPresenter.changeCalendarMode(isMonthView);
            }
        });
    }

    /** Puts the month chooser over the calendar, hidden (height 0) until the month shows. */
    public void injectCalendarHeaderView(View header) {
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** The container of the content under the calendar. */
    public ViewGroup getContentView() {
        return mContentView;
    }

    @Override
    public void setPresenter(CalendarContract.Presenter presenter) {
        mPresenter = presenter;
        if (!mStarted) {
            mStarted = true;
            // After the caller has joined the presenters to each other.
            post(mCalendarView::scrollToCurrent);
        }
    }

    @Override
    public void showCalendarDetail(List<? extends Calendar> markList) {
        mCalendarView.setSchemeDate(markList);
    }

    @Override
    public void lockGestureInContentView(boolean lockGesture) {
        setGestureLocked(lockGesture);
    }

    @Override
    public void calendarExpandOrShrink(boolean isExpand) {
        if (isExpand) {
            expand();
        } else {
            shrink();
        }
    }

    @Override
    public void chooseLastMonth() {
        mCalendarView.scrollToPre();
    }

    @Override
    public void chooseNextMonth() {
        mCalendarView.scrollToNext();
    }

    @Override
    public void notifyChooseMonthViewShowOrHide(boolean isShow) {
        requestLayout();
    }

    @Override
    public void updateCurrentDay() {
        mCalendarView.updateCurrentDate();
    }

    @Override
    public Calendar getCurrentDay() {
        return mCalendarView.getCurrentDay();
    }

    @Override
    public void scrollToCurrentDate() {
        mCalendarView.scrollToCurrent();
    }

    @Override
    public void lockWeekMode(boolean weekMode) {
        setWeekModeLocked(weekMode);
    }
}
