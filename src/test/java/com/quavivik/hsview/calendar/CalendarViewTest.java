package com.quavivik.hsview.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calendar.CalendarDay;

/** A month is laid out in whole Monday-first weeks, padded with the days around it; a tapped day is told. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    @Test
    public void aMonthFillsWholeWeeksAndATappedDayIsTold() {
        CalendarView view = new CalendarView(RuntimeEnvironment.getApplication());
        Calendar march = Calendar.getInstance();
        march.clear();
        march.set(2026, Calendar.MARCH, 15);
        List<CalendarDay> tapped = new ArrayList<>();
        view.setCalendar(march, (day, pos) -> tapped.add(day));

        List<CalendarDay> days = view.getDays();
        // 1 March 2026 is a Sunday: six days of February lead, and April fills the sixth week.
        assertEquals(42, days.size());
        assertEquals(23, days.get(0).getDay());
        assertFalse(days.get(0).isCurrentMonth());
        assertEquals(1, days.get(6).getDay());
        assertTrue(days.get(6).isCurrentMonth());
        assertEquals(31, days.get(36).getDay());
        assertEquals(Calendar.APRIL, days.get(41).getMonth());
        assertEquals(5, days.get(41).getDay());

        GridView grid = view.findViewById(com.quavivik.hsview.R.id.gridView);
        grid.getAdapter().getView(20, null, grid).performClick();
        assertEquals(15, tapped.get(0).getDay());
    }
}
