package calendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Month arithmetic of the calendar views. Weeks start on Monday.
 */
public class CalendarUtils {

    public static Calendar getMonthByOffset(Calendar calendar, int offset) {
        Calendar month = (Calendar) calendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, offset);
        return month;
    }

    public static Calendar getPreviousMonth(Calendar calendar) {
        return getMonthByOffset(calendar, -1);
    }

    public static Calendar getNextMonth(Calendar calendar) {
        return getMonthByOffset(calendar, 1);
    }

    /**
     * How many cells of the first week come before the month's first day: 0 when it is a Monday,
     * 6 when it is a Sunday.
     */
    public static int getFirstDayOffset(Calendar calendar) {
        int dayOfWeek = getMonthByOffset(calendar, 0).get(Calendar.DAY_OF_WEEK);
        return (dayOfWeek - Calendar.MONDAY + 7) % 7;
    }

    /**
     * The short name of the index-th day of the week, Monday first.
     */
    public static String getWeekDayName(int index) {
        return new DateFormatSymbols().getShortWeekdays()[(index + 1) % 7 + 1];
    }
}
