// Stand-in for the CalendarView library (com.haibin.calendarview), which no registry serves: a
// small working month and week calendar with the members the time table calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The seven days, Sunday first, of the week that holds the selected day. The row is
 * mWeekHeightOffset taller than a cell.
 */
public abstract class WeekView extends BaseView {

    protected int mWeekHeightOffset;

    public WeekView(Context context) {
        super(context);
    }

    /** @param month the month shown: its days are the current month's */
    void setup(Calendar inWeek, int month) {
        mItems.clear();
        java.util.Calendar c = inWeek.toJava();
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        for (int i = 0; i < 7; i++) {
            Calendar day = Calendar.of(c);
            day.setCurrentMonth(day.getMonth() == month);
            mItems.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    int extraHeight() {
        return mWeekHeightOffset;
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return onDrawSelected(canvas, calendar, x, hasScheme);
    }

    @Override
    void drawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        onDrawScheme(canvas, calendar, x);
    }

    @Override
    void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }
}
