/*
 * Pages through months in a ViewPager with one CalendarView per page. The start month sits on the
 * last of 120 pages, and each earlier page is one month further back. setCalendar stores the start
 * month and listener, resets the list of live views, installs a fresh adapter and jumps to the
 * last page. The adapter creates views on demand, tags each with its position and tracks it in
 * views until it is destroyed. Day clicks from every page reach onDayClick here, which forwards
 * them to the stored listener.
 */
package com.quavivik.hsview.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calendar.CalendarUtils;
import calendar.DayClickListener;
import calendar.CalendarDay;

/**
 * 日历ViewPager，用于将日历通过ViewPager按月显示
 */

public class CalendarViewPager extends WrapContentHeightViewPager implements DayClickListener {

    /**
     * Page 119 shows the start month and page 0 shows 119 months earlier.
     */
    private static final int PAGE_COUNT = 120;// 最多10年
    private DayClickListener listener;
    /**
     * Holds only pages currently instantiated: instantiateItem adds them and destroyItem removes
     * them.
     */
    protected List<CalendarView> views = new ArrayList<>();
    private Calendar baseCalendar;

    public CalendarViewPager(Context context) {
        super(context);
        onInit();
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit();
    }

    /**
     * 自定义初始化
     */
    protected void onInit() {
    }

    /**
     * 设置当前ViewPager显示的日历
     *
     * @param startCalendar           初始日期
     * @param dayClickListener 日期点击监听器
     */
    public void setCalendar(Calendar startCalendar, DayClickListener dayClickListener) {
        baseCalendar = startCalendar;
        listener = dayClickListener;
        views = new ArrayList<>();

        setAdapter(new CalendarViewPagerAdapter());
        // Opens on the last page, the start month itself, so swiping only reaches earlier months.
        setCurrentItem(PAGE_COUNT - 1, false);
    }

    @NonNull
    protected CalendarView createCalendarView() {
        // Factory hook that subclasses can override; instantiateItem calls it for every page.
        return new CalendarView(getContext());
    }

    @Override
    public void onDayClick(CalendarDay day, int pos) {
        if (listener != null) {
            listener.onDayClick(day, pos);
        }
    }

    private void postInvalidateChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            // For a CalendarView child this also refreshes its adapter through that class's
            // postInvalidate override.
            getChildAt(i).postInvalidate();
        }
    }

    /**
     * 获取ViewPager中的所有CalendarView
     *
     * @return ViewPager中的所有CalendarView
     */
    public List<CalendarView> getViews() {
        return views;
    }

    /**
     * 获取指定年月的CalendarView，如果年月有效且未显示，返回null
     *
     * @param year  需要获取的年
     * @param month 需要获取的月
     * @return 指定年月的CalendarView，如果年月有效且未显示，返回null
     */
    public CalendarView findCalendarView(int year, int month) {
        for (CalendarView v : views) {
            Calendar c = v.getCalendar();
            // The month argument is 1-based because one is added to Calendar.MONTH, so March is
            // matched by 3.
            if (c != null && c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month) {
                return v;
            }
        }
        return null;
    }

    /**
     * 获取当前CalendarView
     *
     * @return 当前CalendarView
     */
    public CalendarView getCurrentView() {
        // Relies on instantiateItem tagging each page with its Integer position; returns null when
        // the current page is not instantiated.
        return (CalendarView) findViewWithTag(getCurrentItem());
    }

    public class CalendarViewPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            CalendarView calendarView = (CalendarView) object;
            container.removeView(calendarView);
            views.remove(calendarView);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CalendarView view = createCalendarView();
            // The offset is position - 119, so position 119 gives the start month and position 117
            // gives two months before it.
            Calendar calendar = CalendarUtils.getMonthByOffset(baseCalendar, position - PAGE_COUNT + 1);
            // Passing the pager as listener routes each page's clicks through onDayClick above.
            view.setCalendar(calendar, CalendarViewPager.this);
            view.setTag(position);
            container.addView(view);
            views.add(view);

            return view;
        }
    }
}
