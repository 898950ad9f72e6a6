/*
 * Builds a month grid inside a vertical LinearLayout. init inflates the layout, fills a
 * seven-label week header and binds a CalendarAdapter to the days list. setCalendar then refills
 * that list and notifies the adapter. The list holds the tail of the previous month, every day of
 * the given month and the head of the next month, padded to whole weeks. Day clicks go from the
 * adapter to this view, then on to the listener given to setCalendar. setDays and postInvalidate
 * work through the same list and adapter.
 */
package com.quavivik.hsview.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.hsview.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calendar.CalendarAdapter;
import calendar.CalendarUtils;
import calendar.DayClickListener;
import calendar.CalendarDay;

/**
 * 日历视图，按月展示日期网格
 */
public class CalendarView extends LinearLayout implements DayClickListener {

    public static final int MAX_DAY_CELLS = 42;// 6 * 7
    public static final int MIN_DAY_CELLS = 35;// 5 * 7
    public static int count = 0;
    protected GridView gridView;
    protected LinearLayout weekLayout;
    /**
     * Given to the adapter in init; setCalendar and setDays clear and refill this same instance
     * instead of reassigning it, so the adapter keeps seeing the current cells.
     */
    protected List<CalendarDay> days = new ArrayList<>();
    private Calendar currentDate;
    /**
     * Caller's listener; it may be null, in which case onDayClick drops the click.
     */
    protected DayClickListener listener;
    protected CalendarAdapter adapter;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Attaches to this view (attachToRoot is true), so the returned view is this layout and
        // the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_view_calander, this, true);
        gridView = (GridView) view.findViewById(R.id.gridView);
        weekLayout = (LinearLayout) view.findViewById(R.id.week_layout);
        initWeekHeader();
        adapter = new CalendarAdapter(getContext(), days);
        gridView.setAdapter(adapter);
        // Called last, so subclasses already see the grid, header and adapter set up.
        onViewInflated(view);
    }

    /**
     * 布局加载完成后的回调，子类可重写
     *
     * @param view 加载的布局
     */
    protected void onViewInflated(View view) {
    }

    /**
     * 设置需要展示的Calendar和点击事件监听器
     *
     * @param calendar 需要展示的Calendar
     * @param listener 日期点击事件监听器
     */
    public void setCalendar(Calendar calendar, DayClickListener listener) {
        this.currentDate = calendar;
        this.listener = listener;
        // Registers this view rather than the caller's listener, so clicks pass through
        // onDayClick, which tolerates a null listener.
        adapter.setDayClickListener(this);
        days.clear();
        Calendar lastMonth = CalendarUtils.getPreviousMonth(calendar);
        Calendar nextMonth = CalendarUtils.getNextMonth(calendar);
        // Used as the number of leading cells filled from the previous month before day 1.
        int firstDayOffset = CalendarUtils.getFirstDayOffset(calendar);
        int lastDayNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int lastMonthEndDay = lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        //总的行数
        int rowNum = (firstDayOffset + lastDayNum - 1) / 7 + 1;
        // The row count is the ceiling of (offset + days) / 7. For example, offset 3 and a 31-day
        // month give (3 + 31 - 1) / 7 + 1 = 5 rows and 35 cells, while offset 6 gives 6 rows and
        // 42 cells.
        int cellNum = rowNum * 7;
        for (int i = 0; i < cellNum; i++) {
            CalendarDay day = new CalendarDay();
            if (i < firstDayOffset) {
                day.setCurrentMonth(false);
                // Counts back from the previous month's last day: with offset 3 and a 30-day
                // previous month, cells 0 to 2 get 28, 29 and 30.
                day.setDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), lastMonthEndDay - (firstDayOffset - i) + 1);
            } else if (i < firstDayOffset + lastDayNum) {
                day.setCurrentMonth(true);
                // Cell index minus offset is zero-based, so cell 3 with offset 3 becomes day 1.
                day.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), i - firstDayOffset + 1);
            } else {
                day.setCurrentMonth(false);
                // Restarts at 1 after the month's last day: with offset 3 and 31 days, cell 34
                // gets 34 - 3 - 31 + 1 = 1.
                day.setDate(nextMonth.get(Calendar.YEAR), nextMonth.get(Calendar.MONTH), i - firstDayOffset - lastDayNum + 1);
            }
            days.add(day);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化日历头部（星期一、星期二、星期三......）
     */
    private void initWeekHeader() {
        // Cleared first so repeated calls do not stack a second header.
        weekLayout.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView tv = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.calendar_view_calendar_week_text, weekLayout, false);
            tv.setText(CalendarUtils.getWeekDayName(i));
            // A weight of 1 on each label splits the width evenly across the seven days.
            weekLayout.addView(tv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void postInvalidate() {
        // Refreshes the adapter before scheduling the redraw, so invalidating this view also
        // rebinds the day cells.
        adapter.notifyDataSetChanged();
        super.postInvalidate();
    }


    @Override
    public void onDayClick(CalendarDay day, int pos) {
        if (listener != null) {
            listener.onDayClick(day, pos);
        }
    }

    /**
     * 获取日期适配器
     *
     * @return 日期适配器
     */
    public CalendarAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取当前的日期数据源
     *
     * @return 日期数据源
     */
    public List<CalendarDay> getDays() {
        return days;
    }

    /**
     * 获取当前CalendarView展示的日历
     *
     * @return 当前CalendarView展示的日历
     */
    public Calendar getCalendar() {
        return currentDate;
    }

    /**
     * 设置CalendarView展示的数据源
     *
     * @param calendarDays 需要展示的数据源
     */
    public void setDays(List<CalendarDay> calendarDays) {
        // A null list is treated as empty, which leaves the grid with no cells.
        if (null == calendarDays) {
            calendarDays = new ArrayList<>();
        }
        this.days.clear();
        this.days.addAll(calendarDays);
        this.adapter.notifyDataSetChanged();
    }
}
