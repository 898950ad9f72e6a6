package utils;

import java.util.Calendar;

/**
 * Fields of a time of day.
 */
public class TimeUtils {

    /** The hour of the day, 0 to 23. */
    public static int getHour(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Calendar calendar) {
        return calendar.get(Calendar.MINUTE);
    }
}
