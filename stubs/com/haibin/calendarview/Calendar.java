// Stand-in for the CalendarView library (com.haibin.calendarview), which no registry serves: a
// small working month and week calendar with the members the time table calls.
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * One day of the calendar: year, month (1 to 12), day, weekday (0 Sunday to 6 Saturday) and its
 * state in the view that shows it (today, in the month shown). Two days are equal when their
 * dates are; an earlier day compares below a later one, and any day above none.
 */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private int week;
    private boolean currentDay;
    private boolean currentMonth;

    public Calendar() {
    }

    /** The day of a java.util.Calendar, with its weekday; today is marked when it is today. */
    static Calendar of(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.year = c.get(java.util.Calendar.YEAR);
        day.month = c.get(java.util.Calendar.MONTH) + 1;
        day.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        day.week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        day.currentDay = day.equals(today());
        return day;
    }

    static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar day = new Calendar();
        day.year = now.get(java.util.Calendar.YEAR);
        day.month = now.get(java.util.Calendar.MONTH) + 1;
        day.day = now.get(java.util.Calendar.DAY_OF_MONTH);
        day.week = now.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        day.currentDay = true;
        day.currentMonth = true;
        return day;
    }

    java.util.Calendar toJava() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getWeek() { return week; }
    public void setWeek(int week) { this.week = week; }
    public boolean isCurrentDay() { return currentDay; }
    public void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }
    public boolean isCurrentMonth() { return currentMonth; }
    public void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }

    public int compareTo(Calendar other) {
        return other == null ? 1 : Integer.compare(hashCode(), other.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) return false;
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }
}
