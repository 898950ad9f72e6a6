package com.quavivik.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /** The current local time as yyyyMMddHHmmss, e.g. for file names. */
    public static String getCurrentYearMonthDayMinuteSecondTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Milliseconds since the epoch in the given pattern, in UTC. */
    public static String formatMillsUTC(long mills, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(mills));
    }
}
