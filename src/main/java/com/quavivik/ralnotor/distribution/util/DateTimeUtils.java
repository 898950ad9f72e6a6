/*
 * Converts between day strings (yyyy-MM-dd) and offset timestamps (yyyy-MM-dd'T'HH:mm:ssZ), and
 * compares days. Each method builds its own SimpleDateFormat, so no formatter is shared between
 * calls. Day strings are read and written in the device's default time zone, so a timestamp maps
 * to its local calendar day. Parse failures do not throw: the converters fall back to the current
 * time, while the comparisons report 0 or false.
 */
package com.quavivik.ralnotor.distribution.util;

import android.text.TextUtils;

import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间转换工具类
 */
public class DateTimeUtils
{
    /**
     * One second in milliseconds; ONE_DAY is built from it as 86,400,000 ms.
     */
    private static final long ONE_SECOND = 1000;

    private static final long ONE_DAY = 24 * 60 * 60 * ONE_SECOND;

    /**
     * Reads a yyyy-MM-dd string as local midnight of that day. Any exception, from null or
     * unparseable input, yields the current date and time instead, so callers cannot tell a bad
     * string from now.
     */
    public static Date getDateFromString(String strDate)
    {
        Date date;
        try
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.parse(strDate);
        }
        catch (Exception e)
        {
            date = new Date();
        }
        return date;
    }

    /**
     * 比较第一个时间减去指定时间后与第二个时间的大小(只比较天)
     * 
     * @param time1String 时间1
     * @param time2String 时间2
     * @param reduceTime 指定时间减去多少毫秒
     * @return 1代表第一个时间晚于第二个时间 -1代表第一个时间早于第二个时间 0代表时间一样
     */
    public static int compareDateWithoutHourMinute(String time1String, String time2String, int reduceTime)
    {
        try
        {
            long time1;
            long time2;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            time1 = sdf.parse(time1String).getTime();
            // Both days are parsed as local midnight, so only the day part counts before the
            // shift. Example: the first string one day after the second with reduceTime 86,400,000
            // gives equal times and returns 0; with reduceTime 0 it returns 1. As an int,
            // reduceTime can shift by at most about 24.8 days.
            time1 -= reduceTime;

            time2 = sdf.parse(time2String).getTime();
            if (time1 > time2)
            {
                // 1代表第一个时间晚
                return 1;
            }
            else if (time1 < time2)
            {
                // -1代表第一个时间早
                return -1;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Reached both for equal times and after any exception, so a parse failure reads as the
        // same day.
        return 0;
    }

    /**
     * 将服务端给的带时区的时间戳转成long型的时间戳
     * 
     * @param timeZoneStr 时间戳
     * @return long型的时间戳
     */
    public static long convertServerTimeZoneToLongTime(String timeZoneStr)
    {
        Date date = null;
        // Z accepts an RFC 822 offset such as +0800. Only ParseException is caught, so null input
        // throws instead of falling back.
        SimpleDateFormat timeZoneFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try
        {
            date = timeZoneFormat.parse(timeZoneStr);

        }
        catch (ParseException exp)
        {
            exp.printStackTrace();
        }
        if (null == date)
        {
            date = new Date(System.currentTimeMillis());
        }
        return date.getTime();
    }

    /**
     * Produces a dotted day range of the form yyyy.MM.dd-yyyy.MM.dd. Dashes are replaced inside
     * each day before joining, so the only dash left is the separator; a null or empty input gives
     * an empty string.
     */
    public static String mergeTwoDateWithoutHour(String date1, String date2)
    {
        String date1Str = "";
        String date2Str = "";
        if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2))
        {
            date1Str = DateTimeUtils.convertTimeZoneToDayTime(date1).replace("-", ".");
            date2Str = DateTimeUtils.convertTimeZoneToDayTime(date2).replace("-", ".");
            return date1Str + "-" + date2Str;
        }
        return "";
    }

    /**
     * 带时区格式时间戳的时间值转天字符串
     * 
     * @param date
     * @return 原时间戳对应的天字符串 yyyy-MM-dd
     */
    public static String convertTimeZoneToDayTime(String date)
    {
        long timeLong = 0;
        // The input's own offset is used when parsing, but the day is formatted in the default
        // zone, so a late-evening timestamp from another zone can land on a different local day.
        // Failure yields today.
        SimpleDateFormat SIMPLE_DATE_FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat SIMPLE_DATE_FORMAT_DAY_TIME_ZONE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date timeDate = null;
        try
        {
            timeDate = SIMPLE_DATE_FORMAT_DAY_TIME_ZONE.parse(date);
        }
        catch (ParseException exp)
        {
            exp.printStackTrace();
        }
        if (null != timeDate)
        {
            timeLong = timeDate.getTime();
        }
        else
        {
            timeLong = System.currentTimeMillis();
        }
        return SIMPLE_DATE_FORMAT_DAY.format(new Date(timeLong));
    }

    public static String mergeTwoDateWithoutHourV2(String date1, String date2)
    {
        String date1Str = "";
        String date2Str = "";
        if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2))
        {
            date1Str = DateTimeUtils.convertTimeZoneToDayTimeV2(date1).replace("-", ".");
            date2Str = DateTimeUtils.convertTimeZoneToDayTimeV2(date2).replace("-", ".");
            return date1Str + "-" + date2Str;
        }
        return "";
    }

    /**
     * 带时区格式时间戳的时间值转天字符串，解析失败时再按带毫秒的格式解析
     * 
     * @param date
     * @return 原时间戳对应的天字符串 yyyy-MM-dd
     */
    public static String convertTimeZoneToDayTimeV2(String date)
    {
        long timeLong = 0;
        SimpleDateFormat SIMPLE_DATE_FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat SIMPLE_DATE_FORMAT_DAY_TIME_ZONE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // Fallback for millisecond strings: its trailing Z is a literal, so the zone is set to UTC
        // explicitly or the time would be read as local. It is tried only when the offset pattern
        // fails.
        SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SIMPLE_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date timeDate = null;
        try
        {
            timeDate = SIMPLE_DATE_FORMAT_DAY_TIME_ZONE.parse(date);
        }
        catch (ParseException exp)
        {
            try
            {
                timeDate = SIMPLE_DATE_FORMAT.parse(date);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        if (null != timeDate)
        {
            timeLong = timeDate.getTime();
        }
        else
        {
            timeLong = System.currentTimeMillis();
        }
        return SIMPLE_DATE_FORMAT_DAY.format(new Date(timeLong));
    }

    /**
     * 将yyyy-MM-dd转成带时区格式
     * 
     * @param date
     * @return 带时区格式的时间字符串 yyyy-MM-dd'T'HH:mm:ssZ
     */
    public static String convertDayTimeToTimeZone(String date)
    {
        long timeLong = 0;
        SimpleDateFormat SIMPLE_DATE_FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");
        // Gives local midnight of the given day followed by the device's offset; an unparseable
        // day yields the current moment, not midnight.
        SimpleDateFormat SIMPLE_DATE_FORMAT_DAY_TIME_ZONE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date timeDate = null;
        try
        {
            timeDate = SIMPLE_DATE_FORMAT_DAY.parse(date);
        }
        catch (ParseException exp)
        {
            exp.printStackTrace();
        }
        if (null != timeDate)
        {
            timeLong = timeDate.getTime();
        }
        else
        {
            timeLong = System.currentTimeMillis();
        }
        return SIMPLE_DATE_FORMAT_DAY_TIME_ZONE.format(new Date(timeLong));
    }

    /**
     * 将时间和当前时间比较(日期加一天后是否晚于当前时间)
     * 
     * @param time 时间字符串 yyyy-MM-dd
     */
    public static boolean compareDateWithCurrentTime(String time)
    {
        if (TextUtils.isEmpty(time))
        {
            return false;
        }

        long time1 = 0;

        SimpleDateFormat SIMPLE_DATE_FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            // Adding a day gives the next local midnight, so the result is true while the given
            // day is today or later, measured against the current time corrected by the remote
            // offset. Empty or unparseable input gives false.
            time1 = SIMPLE_DATE_FORMAT_DAY.parse(time).getTime() + ONE_DAY;

            if ((time1 - SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()) > 0)
            {
                return true;
            }
        }
        catch (ParseException exp)
        {
            exp.printStackTrace();
        }

        return false;
    }

    /**
     * 在传入时间基础上加上一天减一秒，并转成带时区格式
     * 
     * @param time 时间字符串 yyyy-MM-dd
     */
    public static String convertDayAfterOnDay(String time)
    {
        long timeLong = 0;
        SimpleDateFormat SIMPLE_DATE_FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat SIMPLE_DATE_FORMAT_DAY_TIME_ZONE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date timeDate = null;
        try
        {
            timeDate = SIMPLE_DATE_FORMAT_DAY.parse(time);
        }
        catch (ParseException exp)
        {
            exp.printStackTrace();
        }
        if (null != timeDate)
        {
            timeLong = timeDate.getTime();
        }
        else
        {
            timeLong = System.currentTimeMillis();
        }
        // Adding a day and removing a second gives 23:59:59 local on the given day, the inclusive
        // end of that day; after a parse failure it is applied to the current moment instead.
        timeLong = timeLong + ONE_DAY - ONE_SECOND;
        return SIMPLE_DATE_FORMAT_DAY_TIME_ZONE.format(new Date(timeLong));
    }

}
