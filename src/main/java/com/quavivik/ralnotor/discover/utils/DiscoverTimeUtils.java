/*
 * Turns server timestamps (a date, a 'T', a time and a numeric zone offset) into short local
 * display labels. The private converter rewrites the timestamp as yyyy-MM-dd HH:mm in the device's
 * default zone, and uses the current time when parsing fails. mergeTwoDateV9 joins a day label to
 * the HH:mm from getDateForTime. The day label comes from formatDateToWeek (today, tomorrow,
 * weekday or next-week weekday, relative to a reference instant). When that gives nothing, a MM-dd
 * date is used, and when the years differ, a full yyyy-MM-dd date. Each method builds its own
 * SimpleDateFormat and Calendar, so no state is shared.
 */
package com.quavivik.ralnotor.discover.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DiscoverTimeUtils {

    /**
     * 将服务器带时区的时间字符串转换为本地时区的 yyyy-MM-dd HH:mm 格式，解析失败时使用当前时间
     */
    public static String convertServerTimeZoneToOtherStringTime(String serverTimeZone) {
        return convertServerTimeZoneToStringTime(serverTimeZone);
    }

    /**
     * 将时间处理成 日期(或星期) + 时间，如 明天 21:00、10-19 21:00
     */
    public static String mergeTwoDateV9(long targetTime,String serverTimeZone, String secondTimeStr){
        try {
            // If either input is empty, the method returns an empty string before any parsing.
            if (TextUtils.isEmpty(serverTimeZone)
                    || TextUtils.isEmpty(secondTimeStr)) {
                return "";
            }
            String time = convertServerTimeZoneToOtherStringTime(serverTimeZone);
            String timeStr = getDateForTime(time);
            String dateStr = "";
            // The year check parses only the leading yyyy-MM-dd of the raw server string, ignoring
            // its time and offset, and compares it with the year of targetTime in the default
            // zone.
            boolean isSameYear = isSameYear(new Date(targetTime), new SimpleDateFormat("yyyy-MM-dd").parse(serverTimeZone));
            if(isSameYear){
                dateStr = formatDateToWeek(targetTime,time);
                // An empty weekday label means the day lies before the reference day or beyond the
                // following week, so the month-day of the server date is shown instead, e.g. a
                // date three weeks ahead shows as MM-dd.
                if(TextUtils.isEmpty(dateStr)){
                    dateStr = dateStr + new SimpleDateFormat("MM-dd").format(new SimpleDateFormat("yyyy-MM-dd").parse(serverTimeZone));
                }
            }else{
                // Across a year boundary the full yyyy-MM-dd is shown so the year is not lost.
                dateStr = dateFormatV2(serverTimeZone);
            }

            return dateStr + " " + timeStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parsing stops after yyyy-MM-dd, so a full server timestamp is reduced to its date part;
     * input that cannot be parsed gives an empty string.
     */
    public static String dateFormatV2(String mDateTime) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(mDateTime);
            return formatter.format(date);
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 将日期转换成 今天/明天/周几/下周几 的格式，超出范围时返回空字符串
     */
    public static String formatDateToWeek(long targetTime, String time) {
        String result = "";
        SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = format.parse(time);
            // Midnight of the reference day marks the earliest instant that still gets a label.
            calendar.setTimeInMillis(targetTime);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long currentDay = calendar.getTimeInMillis();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            int w = calendar.get(Calendar.DAY_OF_WEEK);
            // Counts forward to the next Monday: Sunday adds one day, other days add MONDAY(2) - w
            // + 7, e.g. Wednesday (w=4) adds 5, so firstWeekEndDay is the following Monday at
            // midnight.
            if (w == Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, 1);
            }else {
                calendar.add( Calendar.DATE, calendar.getFirstDayOfWeek() - w + 7);
            }
            long firstWeekEndDay = calendar.getTimeInMillis();
            // The second window runs seven more days, to the Monday after that.
            calendar.add(Calendar.DATE, 7);
            long secondWeekEndDay = calendar.getTimeInMillis();

            long timeInMillis = date.getTime();
            if (timeInMillis >= currentDay) {
                if (timeInMillis <= firstWeekEndDay) {
                    calendar.setTime(date);
                    // Inside the first window each weekday occurs once, so the reference weekday
                    // means today and w % 7 + 1 means the next day, wrapping Saturday (7) to
                    // Sunday (1).
                    int today = calendar.get(Calendar.DAY_OF_WEEK);
                    if(today == w){
                        result = "今天";
                    }else if(today == w % 7 + 1){
                        result = "明天";
                    }else {
                        result = getDayOfWeek(today);
                    }
                }else if (timeInMillis <= secondWeekEndDay){
                    calendar.setTime(date);
                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                    result = "下" + getDayOfWeek(day);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @return 13:12
     */
    public static String getDateForTime(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
            // Hour and minute are read in the default zone and zero-padded, e.g. 9 and 5 become
            // 09:05; a parse failure returns an empty string.
            int minute = date.getMinutes();
            int hour = date.getHours();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(hour);
            if (hour < 10) {
                // The builder is restarted so the single digit already appended is rewritten with
                // its leading zero.
                sBuilder = new StringBuilder();
                sBuilder.append("0").append(hour);
            }
            sBuilder.append(":");
            if (minute < 10) {
                sBuilder.append("0");
            }
            sBuilder.append(minute);
            return sBuilder.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 对日期是否为今年的判定
     */
    public static boolean isSameYear(String firstTimeStr, String secondTimeStr) {
        // Only the yyyy-MM-dd prefix of each string is parsed; a failure on either string makes
        // the result false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date firstTimeDate= format.parse(firstTimeStr);
            Date secondTimeDate= format.parse(secondTimeStr);
            return isSameYear(firstTimeDate,secondTimeDate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSameYear(Date firstTimeDate,Date secondTimeDate){
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(firstTimeDate);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTime(secondTimeDate);
        // Both years are read from calendars in the default zone and locale.
        return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR);
    }

    private static String convertServerTimeZoneToStringTime(String serverTimeZone) {
        SimpleDateFormat targetSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Z expects a numeric offset such as +0800 after the seconds; the target format prints the
        // instant in the device's default zone.
        SimpleDateFormat srcSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date = null;
        try {
            date = srcSDF.parse(serverTimeZone);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves date null, and the current time is used in its place, so callers
        // always get a formatted string.
        long mills = date == null ? System.currentTimeMillis() : date.getTime();
        return targetSDF.format(new Date(mills));
    }

    /**
     * 获取星期几
     */
    public static String getDayOfWeek(int day) {
        String result = "";
        // Values outside Calendar.SUNDAY..SATURDAY (1..7) give an empty string.
        switch (day) {
            case Calendar.SUNDAY:
                result = "周日";
                break;
            case Calendar.MONDAY:
                result = "周一";
                break;
            case Calendar.TUESDAY:
                result = "周二";
                break;
            case Calendar.WEDNESDAY:
                result = "周三";
                break;
            case Calendar.THURSDAY:
                result = "周四";
                break;
            case Calendar.FRIDAY:
                result = "周五";
                break;
            case Calendar.SATURDAY:
                result = "周六";
                break;
            default:
                break;
        }
        return result;
    }

}
