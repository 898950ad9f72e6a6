/*
 * Turns the parent pop-up's three wheels into a year, month and day picker: the date wheel holds
 * years 2010 to 2050, the hour wheel months and the minute wheel days. The chosen parts live in
 * mYear, mMonth (1-based) and mDay, are updated as wheels change and are shown as text. The day
 * list is rebuilt from one shared Calendar whenever year or month changes. save() hands the choice
 * as yyyy-MM-dd to the listener once it passes validation.
 */
package com.quavivik.ralnotor.distribution.widget;

import android.app.Activity;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.distribution.util.DateTimeUtils;
import com.quavivik.ralnotor.distribution.widget.wheel.DayObject;
import com.quavivik.ralnotor.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择器，按年、月、日选择
 */
public class DaySelectorPopWindow extends TimeSelectorPopWindow implements WheelPicker.OnItemSelectedListener {
    private static final String TAG = DaySelectorPopWindow.class.getSimpleName();
    private int mYearStart = 2010;
    private int mYearEnd = 2050;
    /**
     * Shared and changed by updateDay; initWheelData seeds it from the input date.
     */
    private Calendar calendar = Calendar.getInstance();
    private int mYear;
    private int mMonth;
    private int mDay;
    private List<WheelPicker.WheelDataElement> yearDateList = new ArrayList<WheelPicker.WheelDataElement>();
    private List<WheelPicker.WheelDataElement> monthDateList = new ArrayList<WheelPicker.WheelDataElement>();
    private List<WheelPicker.WheelDataElement> dayDateList = new ArrayList<WheelPicker.WheelDataElement>();
    private TimeSelectorPopWindow.DateTimePickerPopListener mPopListener;

    public DaySelectorPopWindow(Activity activity) {
        super(activity);
    }

    public void setDateTimePickerPopListener(TimeSelectorPopWindow.DateTimePickerPopListener listener) {
        this.mPopListener = listener;
    }

    /**
     * Year and month changes rebuild the day list because the number of days can change; a day
     * change only sets mDay.
     */
    @Override
    public void onItemSelected(WheelPicker picker, WheelPicker.WheelDataElement data, int position) {
        if (null == data || !(data instanceof DayObject)) {
            return;
        }
        DayObject date = (DayObject) data;
        int viewId = picker.getId();
        if (viewId == R.id.date_picker) {
            mYear = date.getYear();
            updateDay(calendar);
        } else if (viewId == R.id.hour_picker) {
            mMonth = date.getMonth();
            updateDay(calendar);
        } else if (viewId == R.id.minute_picker) {
            mDay = date.getDay();
        }
        updateSelectedDateTime();
    }

    @Override
    public void bindItemSelectedListener() {
        mDatePicker.setOnItemSelectedListener(this);
        mHourPicker.setOnItemSelectedListener(this);
        mMinutePicker.setOnItemSelectedListener(this);
    }

    @Override
    public void initWheelData(String selectedDateTime) {
        // null keeps the calendar at its creation time; an unparseable string falls back to now
        // through getDateFromString.
        if (null != selectedDateTime) {
            Date date = DateTimeUtils.getDateFromString(selectedDateTime);
            LogUtils.d(TAG, "input dateStr:" + selectedDateTime);
            calendar.setTime(date);
        }
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        updateSelectedDateTime();
        // Lists are built after mYear, mMonth and mDay are set because updateDay reads them and
        // may lower mDay; selections are applied last, once each wheel has its data.
        initMonth(calendar);
        updateDay(calendar);
        initYears(calendar);
        updateSelectedYear();
        updateSelectMonth();
        updateSelectDay();
    }

    @Override
    public void save() {
        if (null != mPopListener) {
            // If validation fails the pop-up stays open so the user can adjust the date; with no
            // listener it simply closes.
            if (!mPopListener.validateSelectDateBeforeDone(getCurrentDate(), mBindView)) {
                return;
            }
            mPopListener.onFinish(getCurrentDate(), mBindView);
            LogUtils.d(TAG, "output dateStr:" + getCurrentDate());
        }
        dismissPopWin();
    }

    private void updateSelectedDateTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(mYear).append("年").append(mMonth).append("月").append(mDay).append("日");
        mTvDateTimeResult.setText(sb.toString());
    }

    private String getCurrentDate() {
        // 月和日不足两位时补0
        String month = (mMonth < 10) ? "0" + mMonth : String.valueOf(mMonth);
        String day = (mDay < 10) ? "0" + mDay : String.valueOf(mDay);
        // Example: year Y, month 3, day 5 gives Y-03-05, the same pattern getDateFromString
        // parses.
        return String.format("%s-%s-%s", mYear, month, day);
    }

    private void initYears(Calendar calendar) {
        yearDateList.clear();
        for (int year = mYearStart; year <= mYearEnd; year++) {
            DayObject date = new DayObject(calendar);
            date.setYear(year);
            date.setDayType(DayObject.DayType.YEAR);
            yearDateList.add(date);
        }
        mDatePicker.setData(yearDateList);
    }

    private void updateSelectedYear() {
        // Positions are offsets from the start year, so this holds only for years from 2010 to
        // 2050.
        mDatePicker.setSelectedItemPosition(mYear - mYearStart);
    }

    private void updateSelectMonth() {
        // Wheel positions start at 0 while mMonth and mDay start at 1.
        mHourPicker.setSelectedItemPosition(mMonth - 1);
    }

    private void updateSelectDay() {
        mMinutePicker.setSelectedItemPosition(mDay - 1);
    }

    private void initMonth(Calendar calendar) {
        monthDateList.clear();
        int monthStart = 1;
        int monthEnd = 12;
        for (int month = monthStart; month <= monthEnd; month++) {
            DayObject date = new DayObject(calendar);
            date.setMonth(month);
            date.setDayType(DayObject.DayType.MONTH);
            monthDateList.add(date);
        }
        mHourPicker.setData(monthDateList);
    }

    private void updateDay(Calendar calendar) {
        dayDateList.clear();
        // The day is reset to 1 before year and month change so that day 31 set into a 30-day
        // month does not roll into the next month before the maximum is read.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth - 1);
        int dayStart = 1;
        int dayEnd = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps mDay inside the new month: 31 with February in a non-leap year becomes 28.
        if (mDay > dayEnd) {
            mDay = dayEnd;
        }
        for (int day = dayStart; day <= dayEnd; day++) {
            DayObject date = new DayObject(calendar);
            date.setDay(day);
            date.setDayType(DayObject.DayType.DAY);
            dayDateList.add(date);
        }
        mMinutePicker.setData(dayDateList);
    }

}
