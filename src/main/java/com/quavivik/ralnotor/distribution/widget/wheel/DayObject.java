/*
 * Wraps one calendar day as a wheel-picker entry. The constructor copies year, month and day from
 * a Calendar, and setDayType picks which of the three becomes the label that getElementStr
 * returns.
 */
package com.quavivik.ralnotor.distribution.widget.wheel;

import com.quavivik.ralnotor.widget.wheelpicker.WheelPicker;

import java.util.Calendar;

public class DayObject implements WheelPicker.WheelDataElement {
    private int year;
    private int month;
    private int day;

    /**
     * Stays null until setDayType runs. The setters below do not refresh it, so call setDayType
     * again after changing a field.
     */
    private String stringValue;

    public enum DayType{
        YEAR,MONTH,DAY
    }

    public DayObject(Calendar calendar) {
        if (calendar != null) {
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added to store months as 1 to 12. A null
            // calendar leaves all three fields at 0.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    public void setDayType(DayType dayType) {
        if (dayType == DayType.YEAR) {
            stringValue = String.format("" + year);
        } else if (dayType == DayType.MONTH) {
            // Month and day are zero-padded to two digits, so month 3 becomes "03". The year is
            // printed unpadded.
            stringValue = String.format("%02d", month);
        }else if (dayType == DayType.DAY) {
            stringValue = String.format("%02d", day);
        }
    }

    @Override
    public String getElementStr() {
        return stringValue;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
