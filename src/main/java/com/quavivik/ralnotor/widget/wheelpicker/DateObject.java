package com.quavivik.ralnotor.widget.wheelpicker;

import java.util.Calendar;

/**
 * An element of the date and time wheels: a day ("12月15日 周二") made from a calendar, or an hour
 * ("09点") or a minute ("05分"); hours and minutes past the day's or the hour's end go round
 * (25 is 01点, 65 is 05分).
 */
public class DateObject implements WheelPicker.WheelDataElement {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private int year = -1;
    private int month = -1;
    private int day = -1;
    private int hour = -1;
    private int minute = -1;
    private final String text;

    /** A day; month counts from 1. */
    public DateObject(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        text = month + "月" + day + "日 " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** An hour (isHour, the minute is ignored) or a minute (the hour is ignored). */
    public DateObject(int hour, int minute, boolean isHour) {
        if (isHour) {
            this.hour = hour % 24;
            text = String.format("%02d点", this.hour);
        } else {
            this.minute = minute % 60;
            text = String.format("%02d分", this.minute);
        }
    }

    @Override
    public String getElementStr() {
        return text;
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

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
