package calendar;

import java.util.Calendar;

/**
 * One cell of a month grid: a date (month from 0, as in Calendar) and whether it lies in the month
 * on show.
 */
public class CalendarDay {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }
}
