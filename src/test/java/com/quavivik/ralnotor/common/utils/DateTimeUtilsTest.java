package com.quavivik.ralnotor.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * A device time converts to Beijing time with the offset in force on that date.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aWinterTimeInADaylightSavingZoneIsThirteenHoursBehindBeijing() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));

        assertEquals("2020-01-15 23:00", DateTimeUtils.convertOtherTimeZoneToBeijingString("2020-01-15 10:00"));
    }
}
