package com.mitalia.makerx.ocs.decrypt.utlis;

import java.util.Calendar;

public class TimeUtils {

    /**
     * Whether the time (milliseconds since the epoch) falls on today's date, in the device's zone.
     */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }
}
