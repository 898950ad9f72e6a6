// Stand-in for the CalendarView library (com.haibin.calendarview), which no registry serves: a
// small working month and week calendar with the members the time table calls.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A bar of weekday names over the month view (month mode) or the week view of the selected day
 * (week mode). Selecting a day tells the select listener; showing another month tells the month
 * listener. Days given to setSchemeDate carry a mark.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private MonthView mMonthView;
    private WeekView mWeekView;
    private final Set<Calendar> mSchemes = new HashSet<>();
    private Calendar mSelected = Calendar.today();
    private int mYear = mSelected.getYear();
    private int mMonth = mSelected.getMonth();
    private boolean mMonthReported;
    private boolean mMonthMode = true;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[i]);
            weekBar.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The views that draw the days: the month's grid and the selected day's week. */
    public void setCalendarItemViews(MonthView monthView, WeekView weekView) {
        mMonthView = monthView;
        mWeekView = weekView;
        monthView.mParent = this;
        weekView.mParent = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showMonthMode(mMonthMode);
        refresh();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Today, read from the clock at each call. */
    public Calendar getCurrentDay() {
        return Calendar.today();
    }

    public int getCurYear() {
        return mYear;
    }

    public int getCurMonth() {
        return mMonth;
    }

    public void setSchemeDate(List<? extends Calendar> days) {
        mSchemes.clear();
        if (days != null) {
            mSchemes.addAll(days);
        }
        refresh();
    }

    boolean hasScheme(Calendar day) {
        return mSchemes.contains(day);
    }

    public boolean isMonthMode() {
        return mMonthMode;
    }

    public void showMonthMode(boolean monthMode) {
        mMonthMode = monthMode;
        if (mMonthView != null) {
            mMonthView.setVisibility(monthMode ? VISIBLE : GONE);
            mWeekView.setVisibility(monthMode ? GONE : VISIBLE);
        }
    }

    /** Shows the day again after the date changed (today's mark moves). */
    public void updateCurrentDate() {
        refresh();
    }

    public void scrollToCurrent() {
        select(Calendar.today(), false);
    }

    public void scrollToPre() {
        moveMonth(-1);
    }

    public void scrollToNext() {
        moveMonth(1);
    }

    /** Shows the month delta months away and selects its first day, or today in today's month. */
    private void moveMonth(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1 + delta, 1);
        Calendar first = Calendar.of(c);
        Calendar today = Calendar.today();
        boolean thisMonth = today.getYear() == first.getYear() && today.getMonth() == first.getMonth();
        select(thisMonth ? today : first, false);
    }

    /** Selects the day, showing its month; a tap is a click. */
    public void select(Calendar day, boolean isClick) {
        Calendar selected = Calendar.of(day.toJava());
        selected.setCurrentMonth(true);
        boolean monthChanged = !mMonthReported || selected.getYear() != mYear || selected.getMonth() != mMonth;
        mSelected = selected;
        mYear = selected.getYear();
        mMonth = selected.getMonth();
        refresh();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(selected, isClick);
        }
        if (monthChanged && mMonthListener != null) {
            mMonthReported = true;
            mMonthListener.onMonthChange(mYear, mMonth);
        }
    }

    private void refresh() {
        if (mMonthView != null) {
            mMonthView.setup(mYear, mMonth);
            mWeekView.setup(mSelected, mMonth);
        }
    }
}
