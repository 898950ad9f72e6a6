/*
 * Parses, shifts and formats course and chat times between three string shapes: server strings
 * that carry a numeric offset, plain wall-clock strings in the device zone, and plain strings that
 * hold Beijing wall-clock time. Server strings first pass through
 * convertServerTimeZoneToStringTime, which yields a device-zone "yyyy-MM-dd HH:mm" string. The
 * display helpers (dateFormatV2, getDateForTime, formatDateToWeek, isToday) then reparse that
 * string, so its shape and theirs must stay in step. Zone shifts all go through
 * convertTimeZoneToLongTime, which adds the offset difference of two zones to a millisecond value.
 * Each formatter is created per call and uses the device default zone and locale unless a zone is
 * set on it, so results follow device settings.
 */
package com.quavivik.ralnotor.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期处理类
 */

public class DateTimeUtils {

    /**
     * Status codes returned by getCurrrentStatus. The value grows with how far in the future the
     * start time lies: 0 once it has begun, 1 within fifteen minutes of it, 2 for anything later.
     */
    public static final int SOON_COURSE = 1; // 即将上课
    public static final int CURRENT_COURSE = 0; // 直播中
    public static final int RECENT_COURSE = 2; // 预报名

    /**
     * Asia/Shanghai is a fixed UTC+8 zone with no daylight saving. Every Beijing conversion below
     * therefore shifts by exactly 8 hours minus the device zone's offset in force at the converted
     * time.
     */
    private static final String BEIJING_ZONE_ID = "Asia/Shanghai";

    /**
     * Seconds, not milliseconds. Only secondToTime uses this and HOUR_UNIT; the millisecond
     * constants below serve every other method.
     */
    private final static int MINUTE_UNIT = 60;

    private final static int HOUR_UNIT = 3600;

    /**
     * 一小时的毫秒
     */
    public static final long HOUR = 60 * 60 * 1000;

    /**
     * 一分钟毫秒
     */
    public static final long MINUTE = 60 * 1000;

    /**
     * 一天的毫秒
     */
    public static final long DAY = 24 * HOUR;

    /**
     * 一个月的毫秒
     */
    public static final long MONTH = 30 * DAY;

    /**
     * 三个月的秒
     */
    public static final long THREE_MONTH_TIME = 3L*30*24*3600L;



    /**
     * 将所有的非LocalTimeZone的datetime转成LocalTimeZone.
     *
     * @param time         具体时间 格式为：yyyy-MM-dd HH:mm
     * @param otherTZ      源时区
     * @param currentLocal currentLocal
     * @return long时间值
     */
    private static long convertTimeZoneToLongTime(String time, TimeZone otherTZ, TimeZone currentLocal) {
        // 获取当前手机上的时区设置.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The formatter has no zone set, so the text is read as device-zone wall-clock time. The
        // offset shift below depends on that.
        Date postTime = null;
        try {
            postTime = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not match yields 0, the epoch. getCurrrentStatus therefore treats an
            // unparsable Beijing time as long past.
            return 0;
        }

        // The result is not a real instant. It is the parsed value moved by the target offset
        // minus the source offset, each as in force at that time. With source Asia/Shanghai and a
        // UTC device, that is 0 - 8h. Formatting the result in the device zone shows the target
        // zone's wall-clock time.
        long curDatetime =
                postTime.getTime() - otherTZ.getOffset(postTime.getTime()) + currentLocal.getOffset(postTime.getTime());
        return curDatetime;
    }

    /**
     * 将所有的非LocalTimeZone的datetime转成LocalTimeZone.
     *
     * @param strTime      具体时间 格式为：yyyy-MM-dd'T'HH:mm:ssZ
     * @return long时间值
     */
    private static long convertServerTimeZoneToLongTime(String strTime) {
        // 获取当前手机上的时区设置.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // The seconds-only pattern is tried first, and on failure the text is retried with
        // milliseconds, so shapes such as "ss+0800" and "ss.SSS+0800" are both accepted. The Z
        // letter makes the parser apply the offset written in the text, so a successful parse is a
        // true instant whatever the device zone is.
        Date postTime = null;
        try {
            postTime = sdf.parse(strTime);
        } catch (ParseException e) {
            try {
                postTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(strTime);
            } catch (ParseException e2) {
                // Only the first exception is printed. postTime stays null when both patterns
                // fail.
                e.printStackTrace();
            }
        }

        if (postTime == null) {
            // Unparsable input falls back to the current time rather than 0, so callers see "now"
            // instead of the epoch.
            return System.currentTimeMillis();
        } else {
            return postTime.getTime();
        }
    }

    /**
     * 将所有的非LocalTimeZone的datetime转成LocalTimeZone.
     *
     * @param strTime      具体时间 格式为：yyyy-MM-dd'T'HH:mm:ssZ
     * @return String时间值
     */
    private static String convertServerTimeZoneToStringTime(String strTime) {
        // 获取当前手机上的时区设置.
        SimpleDateFormat outPut = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // outPut has no zone set, so the true instant parsed here is printed as device-zone
        // wall-clock time. For example, a time part of "10:00:00+0800" prints as "02:00" on a UTC
        // device and "10:00" on a UTC+8 device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date postTime = null;
        try {
            postTime = sdf.parse(strTime);
        } catch (ParseException e) {
            try {
                postTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(strTime);
            } catch (ParseException e2) {
                e.printStackTrace();
            }
        }

        long time = 0;
        if (postTime == null) {
            // Here as well a failed parse becomes the current minute, so a bad server string shows
            // as today and now rather than as an empty string.
            time = System.currentTimeMillis();
        } else {
            time = postTime.getTime();
        }
        // The "yyyy-MM-dd HH:mm" output is the shape that getDateForTime, dateFormatV2, isToday
        // and formatDateToWeek reparse, so changing it breaks every display helper below.
        return outPut.format(new Date(time));
    }

    /**
     * 将所有的非LocalTimeZone的datetime转成LocalTimeZone.
     *
     * @param time         具体时间 Local时间的long形式
     * @param otherTZ      源时区
     * @param currentLocal currentLocal
     * @return long时间值
     */
    private static long convertTimeZoneToLongTime(long time, TimeZone otherTZ, TimeZone currentLocal) {
        // 获取当前手机上的时区设置.

        Date postTime = new Date(time);

        // Worked numbers: with a UTC device zone as source and Asia/Shanghai as target, the
        // offsets are 0 and 28,800,000 ms. The value therefore grows by eight hours, and a
        // device-zone 10:00 prints as 18:00.
        long curDatetime =
                postTime.getTime() - otherTZ.getOffset(postTime.getTime()) + currentLocal.getOffset(postTime.getTime());
        return curDatetime;
    }

    /**
     * 将所有的非LocalTimeZone的datetime转成LocalTimeZone.
     *
     * @param time         具体时间 格式为：yyyy-MM-dd HH:mm
     * @param otherTZ      源时区
     * @param currentLocal currentLocal
     * @return String时间值
     */
    private static String convertTimeZoneToStringTime(String time, TimeZone otherTZ, TimeZone currentLocal) {
        // 获取当前手机上的时区设置.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date postTime = null;
        try {
            // Parsed in the device zone, as in the other string overload, before the millisecond
            // shift is applied.
            postTime = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // Failure returns an empty string rather than a time.
            return "";
        }

        long curDatetime = convertTimeZoneToLongTime(postTime.getTime(), otherTZ, currentLocal);
        // Reusing the same device-zone formatter that parsed the input is what makes the shifted
        // value print as the target zone's wall-clock time.
        return sdf.format(new Date(curDatetime));
    }

    /**
     * 将本地的datetime按指定时区格式化为带时区的时间.
     *
     * @param time         具体时间 格式为：yyyy-MM-dd HH:mm
     * @param currentLocal currentLocal
     * @return String时间值，格式为：yyyy-MM-dd'T'HH:mm:ssZ
     */
    private static String convertTimeZoneToStringTimeV2(String time, TimeZone currentLocal) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Unlike the other converters, this one shifts nothing. The device-zone parse gives the
        // real instant, and the formatter's own zone does the conversion.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            Date postTime = sdf.parse(time);
            sdf2.setTimeZone(currentLocal);
            // For example, "10:00" on a UTC device with Asia/Shanghai prints the same date with
            // "18:00:00+0800". The seconds are always "00" because the input carries minutes only.
            return sdf2.format(postTime.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing failed. The caller gets an empty string.
        return "";
    }

    /**
     * 将所有的非LocalTimeZone的datetime转成LocalTimeZone.
     *
     * @param time         具体时间 long形式
     * @param otherTZ      源时区
     * @param currentLocal currentLocal
     * @return String时间值，格式为：yyyy-MM-dd HH:mm
     */
    private static String convertTimeZoneToStringTime(long time, TimeZone otherTZ, TimeZone currentLocal) {
        // 获取当前手机上的时区设置.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The input is taken as a millisecond value whose device-zone printout is wall-clock time
        // in otherTZ. After the shift, the printout shows currentLocal's wall-clock time at minute
        // precision.
        long curDatetime = convertTimeZoneToLongTime(time, otherTZ, currentLocal);
        return sdf.format(new Date(curDatetime));
    }

    /**
     * 将所有的非LocalTimeZone的datetime转成LocalTimeZone.
     *
     * @param time         具体时间 long形式
     * @param otherTZ      源时区
     * @param currentLocal currentLocal
     * @return String时间值，格式为：yyyy-MM-dd HH:mm:ss
     */
    private static String convertTimeZoneToStringTimeV2(long time, TimeZone otherTZ, TimeZone currentLocal) {
        // 获取当前手机上的时区设置.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Same as the minute-precision overload but keeps seconds. formatCurrentTime relies on
        // this to print UTC wall-clock time.
        long curDatetime = convertTimeZoneToLongTime(time, otherTZ, currentLocal);
        return sdf.format(new Date(curDatetime));
    }

    /**
     * 将本地的datetime转换成北京时间.
     *
     * @param time 具体时间 格式为：yyyy-MM-dd HH:mm
     * @return String时间值
     */
    public static String convertOtherTimeZoneToBeijingString(String time) {
        // The source is the device default zone and the target is Beijing. With a UTC+9 device,
        // "10:00" is shifted by -9h + 8h and prints as "09:00".
        return convertTimeZoneToStringTime(time, TimeZone.getTimeZone(TimeZone.getDefault().getID()),
                TimeZone.getTimeZone(BEIJING_ZONE_ID));
    }

    /**
     * 将本地的datetime时间戳转换成北京时间格式的时间.
     *
     * @param time 具体时间戳
     * @return String时间值，格式为：yyyy-MM-dd HH:mm
     */
    public static String convertOtherTimeZoneToBeijingString(long time) {
        // For a real instant this prints Beijing wall-clock time. For example, an instant printed
        // as 02:00 on a UTC device gives 10:00.
        return convertTimeZoneToStringTime(time, TimeZone.getTimeZone(TimeZone.getDefault().getID()),
                TimeZone.getTimeZone(BEIJING_ZONE_ID));
    }

    /**
     * 将本地的datetime转换成北京时间.
     *
     * @param time 具体时间戳
     * @return long时间值
     */
    public static long convertOtherTimeZoneToBeijingLongTime(long time) {
        // The returned value is a shifted one. Formatting it in the device zone shows Beijing
        // time, but comparing it with System.currentTimeMillis or formatting it in another zone
        // mixes shifted and real values.
        return convertTimeZoneToLongTime(time, TimeZone.getTimeZone(TimeZone.getDefault().getID()),
                TimeZone.getTimeZone(BEIJING_ZONE_ID));
    }

    /**
     * 按UTC0时区解析时间.
     *
     * @param time 具体时间 格式为：yyyy-MM-dd HH:mm
     * @return long格式化
     */
    public static long formatZeroTime(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Read as UTC wall-clock time whatever the device zone is. "10:00" therefore gives that
        // day's UTC midnight plus 36,000,000 ms.
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT+0")); // 该时区为utc0时区,即：格林威治时间.
        Date castToDate = null;

        try {
            castToDate = inputFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 doubles as the failure value, so a genuine epoch input cannot be told apart from
            // bad text.
            return 0;
        }
        return castToDate.getTime(); // 这是正常时区的时间戳.
    }

    /**
     * 指定的时间格式转成long格式时间.
     *
     * @param time 具体时间 格式为：yyyy-MM-dd HH:mm:ss
     * @return long格式化
     */
    public static long parseDateTime(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Same UTC reading as formatZeroTime but with seconds. Text carrying only minutes fails
        // here and returns 0.
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT+0")); // 该时区为utc0时区,即：格林威治时间.
        Date castToDate = null;

        try {
            castToDate = inputFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return castToDate.getTime(); // 这是正常时区的时间戳.
    }

    /**
     * 将本地时间戳转为指定的字符串时间.
     *
     * @param time 具体时间
     * @return 字符串时间
     */
    public static String formatCurrentTime(long time) {
        // Shifts from the device zone to GMT+0, so the text shows UTC wall-clock time. With a
        // UTC+8 device, an instant shown locally as 20:30 prints as "12:30:00".
        return convertTimeZoneToStringTimeV2(time, TimeZone.getTimeZone(TimeZone.getDefault().getID()),
                TimeZone.getTimeZone("GMT+0"));
    }

    /**
     * 将北京时间转换成本地时间.
     *
     * @param time 具体时间戳
     * @return long格式化
     */
    public static long convertBeijingTimeZoneToOtherLongTime(long time) {
        // The input must be a value whose device-zone printout is Beijing wall-clock time, such as
        // a result of convertOtherTimeZoneToBeijingLongTime. The two calls undo each other when
        // the offsets match at both values.
        String curTimeZone = TimeZone.getDefault().getID();
        return convertTimeZoneToLongTime(time, TimeZone.getTimeZone(BEIJING_ZONE_ID), TimeZone.getTimeZone(curTimeZone));
    }

    /**
     * 将北京时间转换成本地时间的Long.
     *
     * @param time 具体时间 格式为：yyyy-MM-dd HH:mm
     * @return long格式化
     */
    public static long convertBeijingTimeZoneToOtherLongTime(String time) {
        String curTimeZone = TimeZone.getDefault().getID();
        // The text is read as Beijing wall-clock time. With a UTC device, "10:00" becomes the
        // instant 02:00 UTC, a real instant that callers compare with the current time. Bad text
        // gives 0.
        return convertTimeZoneToLongTime(time, TimeZone.getTimeZone(BEIJING_ZONE_ID), TimeZone.getTimeZone(curTimeZone));
    }

    /**
     * 将所有的非LocalTimeZone的datetime转成LocalTimeZone.
     *
     * @param serverTime 具体时间 格式为：yyyy-MM-dd'T'HH:mm:ssZ
     * @return long时间值
     */
    public static long convertServerTimeZoneToOtherLongTime(String serverTime) {
        // A thin public wrapper. A failed parse yields the current time, not 0.
        return convertServerTimeZoneToLongTime(serverTime);
    }

    /**
     * 将所有的非LocalTimeZone的datetime转成LocalTimeZone.
     *
     * @param serverTime 具体时间 格式为：yyyy-MM-dd'T'HH:mm:ssZ
     * @return String时间值
     */
    public static String convertServerTimeZoneToOtherStringTime(String serverTime) {
        // A thin public wrapper. The result is device-zone "yyyy-MM-dd HH:mm", or the current
        // minute when the text cannot be parsed.
        return convertServerTimeZoneToStringTime(serverTime);
    }

    /**
     * 北京时间转成字符串.
     *
     * @param time 具体时间
     * @return 字符串
     */
    public static String convertBeijingTimeZoneToOtherStringTime(long time) {
        String curTimeZone = TimeZone.getDefault().getID();
        // The input is treated as a Beijing value encoded in device-zone form, and the text shows
        // device wall-clock time at minute precision.
        return convertTimeZoneToStringTime(time, TimeZone.getTimeZone(BEIJING_ZONE_ID), TimeZone.getTimeZone(curTimeZone));
    }

    /**
     * 将北京时间转换成本地时间.
     *
     * @param time 具体时间 格式为： yyyy-MM-dd HH:mm
     * @return 字符串时间
     */
    public static String convertBeijingTimeZoneToOtherStringTime(String time) {
        String curTimeZone = TimeZone.getDefault().getID();
        // The string is read as Beijing wall-clock time and printed as device wall-clock time. For
        // example, "10:00" gives "02:00" on a UTC device. Bad text gives "".
        return convertTimeZoneToStringTime(time, TimeZone.getTimeZone(BEIJING_ZONE_ID), TimeZone.getTimeZone(curTimeZone));
    }

    /**
     * 本地时间转成北京时间.
     *
     * @param time 具体时间 格式为： yyyy-MM-dd HH:mm
     * @return 北京时间
     */
    public static String convertLocalTimeZoneToBeijingTimeZone(String time) {
        // The output carries seconds and a numeric offset, for example "…18:00:00+0800", not the
        // plain "yyyy-MM-dd HH:mm" shape used elsewhere.
        return convertTimeZoneToStringTimeV2(time, TimeZone.getTimeZone(BEIJING_ZONE_ID));
    }

    /**
     * 获取日期对应的星期.
     * @param dateText 目标时间
     * @return 星期
     */
    private static String dayForWeek(String dateText) {
        // Only the "yyyy-MM-dd" prefix is read. If parsing fails the calendar keeps the current
        // time, so today's weekday is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            Date date = format.parse(dateText);
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayForWeek = 0;
        // Calendar numbers days from Sunday = 1 to Saturday = 7. This remaps them to Monday = 1
        // through Sunday = 7 for the switch below.
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }

        // Produces the "星期X" names, while getDayOfWeek produces the shorter "周X" names. Callers
        // pick one style.
        switch (dayForWeek) {
            case 1:
                dateText = "星期一";
                break;
            case 2:
                dateText = "星期二";
                break;
            case 3:
                dateText = "星期三";
                break;
            case 4:
                dateText = "星期四";
                break;
            case 5:
                dateText = "星期五";
                break;
            case 6:
                dateText = "星期六";
                break;
            case 7:
                dateText = "星期日";
                break;
            default:
                dateText = "星期八";
                break;

        }
        return dateText;
    }

    /**
     * 计算时间偏移.
     * @param dateText 目标时间
     * @param otherDate 基准时间
     * @return 距离今天的时间
     */
    public static String dayForString(String dateText, String otherDate) {
        // One Calendar is reused for both dates. If dateText fails, a is the current instant. If
        // otherDate fails, b keeps the first value, so diff is 0 and "今天" is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            Date date = format.parse(dateText);
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long a = c.getTimeInMillis();
        try {
            Date date = format.parse(otherDate);
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long b = c.getTimeInMillis();
        // Both dates sit at device-zone midnight, so one day apart is exactly 86,400,000 ms. A
        // daylight-saving change in between, a negative gap, or a gap over two days falls through
        // to the weekday name of dateText.
        long diff = a - b;
        if (diff == 0) {
            dateText = "今天";
        } else if (diff == 24 * 60 * 60 * 1000) {
            dateText = "明天";
        } else if (diff == 2 * 24 * 60 * 60 * 1000) {
            dateText = "后天";
        } else {
            // Passes the original dateText string, not the parsed value, so dayForWeek parses it
            // again.
            dateText = dayForWeek(dateText);
        }
        return dateText;
    }

    /**
     * 返回格式化后的时间.
     *
     * @param dateText 具体时间 格式为： yyyy-MM-dd
     * @return 字符串时间
     */
    public static String dateFormat(String dateText) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The parse-then-format round trip normalizes the text. The lenient default parser
            // rolls out-of-range fields forward and ignores trailing text such as a time.
            dateText = format.format(format.parse(dateText));
            // Dropping the first five characters removes "yyyy-". The remaining "MM-dd" becomes
            // "MM月dd" plus "日", so "03-07" turns into "03月07日".
            dateText = dateText.substring(5, dateText.length()).replace("-", "月") + "日";
        } catch (Exception e) {
            dateText = "";
        }
        return dateText;
    }

    /**
     * <p/>
     * 返回格式化后的时间.
     *
     * @param dateText 具体时间 格式为： yyyy-MM-dd HH:mm 返回MM-dd
     *                 HH:mm格式
     * @return 字符串时间
     */
    public static String dateFormatV4(String dateText) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateText = format.format(format.parse(dateText));
            // Removing "yyyy-" leaves "MM-dd HH:mm". Any failure, including null input, gives "".
            dateText = dateText.substring(5);
        } catch (Exception e) {
            dateText = "";
        }
        return dateText;
    }

    /**
     * <p/>
     * 返回格式化后的时间.
     *
     * @param dateText 具体时间 格式为： yyyy-MM-dd HH:mm
     *                 返回yyyy-MM-dd HH:mm格式
     * @return 字符串时间
     */
    public static String dateFormatV6(String dateText) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Only normalizes. Trailing text such as seconds is dropped by the parse, and a value
            // that does not parse gives "".
            dateText = format.format(format.parse(dateText));
        } catch (Exception e) {
            dateText = "";
        }
        return dateText;
    }

    /**
     * <p/>
     * 返回格式化后的时间.
     *
     * @param dateText 具体时间 格式为： yyyy-MM-dd
     *                 如果不是同一年则返回yyyy.MM.dd格式
     *                 如果是同一年则返回MM.dd格式
     * @return 字符串时间
     */
    public static String dateFormatV7(long currentTime, String dateText) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(dateText);
            Date currentDate = new Date(currentTime);
            // Date.getYear is evaluated in the device zone for both values, so the year test
            // follows the device clock's zone.
            dateText = format.format(date);
            // Within the same year the "yyyy-" prefix is removed, then the dashes become dots:
            // "MM.dd", or "yyyy.MM.dd" for another year.
            if (date.getYear() == currentDate.getYear()) {
                dateText = dateText.substring(5, dateText.length());
            }
            dateText = dateText.replace("-", ".");
        } catch (Exception e) {
            dateText = "";
        }
        return dateText;
    }

    /**
     * 返回格式化后的时间.
     *
     * @param dateText 具体时间 格式为： yyyy-MM-dd
     * @return 字符串时间
     */
    public static String dateFormatV2(String dateText) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing stops after the day, so a "yyyy-MM-dd HH:mm" input returns just its date.
            // dateFormatV8 and mergeTwoDateV3 rely on this.
            dateText = format.format(format.parse(dateText));
        } catch (Exception e) {
            dateText = "";
        }
        return dateText;
    }

    /**
     * 返回格式化后的时间 yyyy-MM-dd (周三/今天/明天) HH:mm
     *
     * @param dateText 具体时间 格式为： yyyy-MM-dd'T'HH:mm:ssZ
     * @return 字符串时间
     */
    public static String dateFormatV8(long currentTime, String dateText) {
        // An empty string returns "" at once. Any other unparsable text is turned into the current
        // minute by the conversion below.
        if (TextUtils.isEmpty(dateText))
            return "";
        // From here on dateText is a device-zone "yyyy-MM-dd HH:mm" string, the shape each helper
        // below parses.
        dateText = convertServerTimeZoneToOtherStringTime(dateText);
        String result = dateFormatV2(dateText);
        String hourAndMin = getDateForTime(dateText);
        // An empty label, for a past date or one beyond next week, leaves out the parentheses. The
        // result then looks like "yyyy-MM-dd (明天) 09:00" or "yyyy-MM-dd 09:00".
        String week = formatDateToWeek(currentTime, dateText);
        if (!TextUtils.isEmpty(week)) {
            result = result + " (" + week + ")";
        }
        result = result + " " + hourAndMin;
        return result;
    }

    /**
     * 返回格式化后的时间.
     *
     * @param dateText 具体时间 格式为： yyyy-MM-dd HH:mm
     * @return 字符串时间 HH:mm
     */
    public static String getDateForTime(String dateText) {
        try {
            // Date.getHours and getMinutes read the device zone, matching the zone this formatter
            // parses in.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = format.parse(dateText);
            int min = date.getMinutes();
            int hour = date.getHours();
            String minStr = "" + min;
            String hourStr = "" + hour;
            // Zero-pads each part by hand, so 9:05 becomes "09:05", the same as an "HH:mm" pattern
            // would give.
            if (hour < 10) {
                hourStr = "0" + hourStr;
            }
            if (min < 10) {
                minStr = "0" + minStr;
            }
            dateText = hourStr + ":" + minStr;
        } catch (Exception e) {
            dateText = "";
        }
        return dateText;
    }

    /**
     * 返回date格式的时间.
     *
     * @param dateText yyyy-MM-dd HH:mm
     * @return 直播时间
     */
    public static Date getDateFromStringWithHourAndMinute(String dateText){
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return format.parse(dateText);
        } catch (Exception e) {
            // On failure, including null, a new Date for the current instant is returned, so
            // callers never get null.
            return new Date();
        }
    }



    /**
     * 返回date格式的时间.
     *
     * @param dateText yyyy-MM-dd HH:mm:ss
     * @return 直播时间
     */
    public static Date getDateFromStringWithHMS(String dateText) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.parse(dateText);
        } catch (Exception e) {
            // Same fallback to the current instant as the minute-precision version.
            return new Date();
        }
    }

    /**
     * 比较时间 形参为：yyyy-MM-dd HH:mm
     *
     * @param oldTime 老的时间
     * @param newTime 新的时间
     * @param offset  偏移量
     * @return 1 oldTime减去偏移量后大于newTime，-1 小于，0 相等或解析失败
     */
    public static int compareDate(String oldTime, String newTime, int offset) {
        long minus;
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date time1 = sdf.parse(oldTime);
            Date time2 = sdf.parse(newTime);
            // offset is in milliseconds and moves oldTime earlier before the comparison. Old
            // 10:30, new 10:00 and offset 1,800,000 give 0, so the result is "equal".
            minus = time1.getTime() - offset;
            minus = minus - time2.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns 0, the same as equal times. isOngoing then treats a bad
            // start as already begun and a bad end as already over.
            return 0;
        }

        return (minus != 0 ? (minus > 0 ? 1 : -1) : 0);
    }

    /**
     * Formats in the device zone at minute precision, the inverse of
     * getDateFromStringWithHourAndMinute.
     */
    public static String getFormatTimeWithHourAndMinute(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * Device-zone date only. Values from the Beijing converters print Beijing dates.
     */
    public static String getFormatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    /**
     * 比较两个日期的大小，返回true表示时间1比时间2大，否则返回false<br>
     * 形参为：yyyy-MM-dd HH:mm:ss
     *
     * @param oTime 时间1
     * @param nTime 时间2
     * @return boolean
     */

    public static boolean compareDate(String oTime, String nTime) {
        long o, n;
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date time1 = sdf.parse(oTime);
            Date time2 = sdf.parse(nTime);
            o = time1.getTime();
            n = time2.getTime();
            // Strictly greater: equal times and parse failures both give false.
            return (o - n > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 比较时间大小形参为yyyy-MM-dd
     *
     * @param nTime 时间1
     * @param oTime 时间2
     * @return 1 时间1较大，-1 时间1较小，0 相等或解析失败
     */
    public static int compareDateV2(String nTime, String oTime) {
        // nTime is parsed into time1 and then stored in o, so the result is the sign of the first
        // argument minus the second despite the variable names.
        long o = 0;
        long n = 0;
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date time1 = sdf.parse(nTime);
            Date time2 = sdf.parse(oTime);
            o = time1.getTime();
            n = time2.getTime();
            // Compares device-zone midnights, so any two strings with the same date give 0.
            // Failures also give 0.
            return (o - n != 0 ? (o - n > 0 ? 1 : -1) : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前时间戳.
     *
     * @return 返回当前时间
     */
    public static long getCurrentTimeStamp() {
        return (new Date()).getTime();
    }

    /**
     * The argument is not read. The result depends only on whether the clock is past 160 ms after
     * the epoch.
     */
    public static boolean checkShowTimeStamp(long time) {
        long cur = getCurrentTimeStamp();
        long mid = 160; // 定义的最小值时间...
        return (cur > mid);
    }


    /**
     * 获取时间戳
     * @param time 北京时间，格式为：yyyy-MM-dd HH:mm
     * @return 返回当前时间
     */
    public static String getCurrentChatTimeStamp(String time) {
        if (!TextUtils.isEmpty(time)){
            // The Beijing string becomes a real instant, then DAY / 3, which is 28,800,000 ms or
            // eight hours, is added before the chat label is built.
            long curTime = convertBeijingTimeZoneToOtherLongTime(time) + DAY / 3L;
            return getChatTime(curTime);
        }
        // Empty input labels the current time, which always lands in the same-day branch.
        return getChatTime(getCurrentTimeStamp());
    }

    /**
     * 获取聊天时间.
     *
     * @param time 格式化毫秒的时间
     * @return 字符串时间
     */
    @Deprecated
    public static String getChatTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = "";
        long diff;
        String postDay = dateFormat.format(new Date(time));
        // Both values are reduced to device-zone midnights, so diff counts whole calendar days in
        // milliseconds rather than elapsed time.
        String str = dateFormat.format(new Date());
        try {
            Date theday = dateFormat.parse(str);
            Date postTime = dateFormat.parse(postDay);
            diff = theday.getTime() - postTime.getTime();
            if (diff > 0 && (diff <= DAY)) {
                result = "昨天" + getHourAndMin(time);
            } else if (diff <= 0L) {
                result = getHourAndMin(time);
            } else if ((diff > DAY) && diff <= (DAY * 2)) {
                result = "前天" + getHourAndMin(time);
            } else {
                // Three or more days back shows "MM-dd" with no time, unlike geChatTime.
                result = getTime(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Device-zone 24-hour "HH:mm", shared by the chat-label methods.
     */
    private static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * Month and day only. The year is never shown, even for older messages.
     */
    private static String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(new Date(time));
    }

    /**
     * 获取我的聊天时间.
     *
     * @param time    指定的时间
     * @param curTime 当前的时间
     * @return 字符串时间
     */
    public static String getMyChatTime(long time, long curTime) {
        // Same rules as getChatTime, but "today" comes from curTime, so the label can be computed
        // against a server clock and tested with fixed values.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String postDay = dateFormat.format(new Date(time));
        String str = dateFormat.format(new Date(curTime));
        String result = "";
        long diff;
        try {
            Date theday = dateFormat.parse(str);
            Date postTime = dateFormat.parse(postDay);
            diff = theday.getTime() - postTime.getTime();
            if (diff > 0 && (diff <= DAY)) {
                result = "昨天" + getHourAndMin(time);
            } else if (diff <= 0L) {
                result = getHourAndMin(time);
            } else if ((diff > DAY) && diff <= (DAY * 2)) {
                result = "前天" + getHourAndMin(time);
            } else {
                result = getTime(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取聊天的时间
     *
     * @param time    指定的时间
     * @param curTime 指定的当前的时间
     * @return 字符串时间
     */
    public static String geChatTime(long time, long curTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String postDay = dateFormat.format(new Date(time));
        String str = dateFormat.format(new Date(curTime));
        String result = "";
        long diff;
        try {
            Date theday = dateFormat.parse(str);
            Date postTime = dateFormat.parse(postDay);
            diff = theday.getTime() - postTime.getTime();
            if (diff > 0 && (diff <= DAY)) {
                result = "昨天" + getHourAndMin(time);
            } else if (diff <= 0L) {
                result = getHourAndMin(time);
            } else if ((diff > DAY) && diff <= (DAY * 2)) {
                result = "前天" + getHourAndMin(time);
            } else if ((diff > (DAY * 2)) && (diff <= (DAY * 7))) {
                String got = dayForWeek(postDay);
                result = got + " " + getHourAndMin(time);
            } else {
                result = getTime(time) + " " + getHourAndMin(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取12小时制的时间.
     *
     * @param time 基数时间
     * @return hh:mm AM/PM格式时间
     */
    private static String getHourAndMin12H(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
        // The 24-hour hour chooses AM or PM, while the printed "hh" runs 01–12. 00:30 gives "12:30
        // AM" and 13:05 gives "01:05 PM".
        int hour = Integer.parseInt(dateFormat.format(new Date(time)));
        return hour < 12 ? convertTimeTo12H(time) + " AM" : convertTimeTo12H(time) + " PM";
    }

    private static String convertTimeTo12H(long time) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm");
        return format.format(new Date(time));
    }

    /**
     * 判断时间是否在正式上课.
     *
     * @param start       开始时间
     * @param end         结束时间
     * @param currentTime 当前时间
     * @return 是否在正常上课
     */
    public static boolean isOngoing(String start, String end, String currentTime) {
        // Minute precision. compareDate returns 0 for equal times, so a class is ongoing from its
        // start minute up to, but not including, its end minute.
        int compareToStart = compareDate(start, currentTime, 0);
        int compareToEnd = compareDate(end, currentTime, 0);
        return (compareToStart == -1 || compareToStart == 0) && compareToEnd == 1;
    }

    /**
     * 判断课程是否处于准备状态.
     *
     * @param startDate   开始的时间
     * @param currentTime 当前时间
     * @param offset      实际间隔的时间
     * @return true, otherwise false.
     */
    public static boolean isReady(String startDate, String currentTime, int offset) {
        long gotOffset;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // gotOffset is how many milliseconds remain before the start. Ready means strictly
            // between 0 and offset, so a start equal to now or already past is not ready.
            gotOffset = dateFormat.parse(startDate).getTime() - dateFormat.parse(currentTime).getTime();
            if ((gotOffset < offset) && (gotOffset > 0)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取今天日期 和传入时间是否是今天.
     ***/
    public static boolean isToday(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today is taken from the device clock and zone. The input is parsed at day precision, and
        // any trailing time in it is ignored.
        String str = dateFormat.format(new Date());
        try {
            Date theday = dateFormat.parse(str);
            Date postTime = dateFormat.parse(time);
            long diff = theday.getTime() - postTime.getTime();
            return (diff == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String secondToTime(int second) {
        int hour = 0;
        int minute = 0;
        // Hours are split off first, then minutes from the remainder. 3725 gives 1 h, 2 min and 5
        // s, printed as "01:02:05". Values of 100 hours or more print three hour digits.
        if (second >= HOUR_UNIT) {
            hour = second / HOUR_UNIT;
            second = second % HOUR_UNIT;
            if (second >= MINUTE_UNIT) {
                minute = (second / MINUTE_UNIT);
                second = second % MINUTE_UNIT;
            }
        } else {
            // Below one hour, the minutes and seconds come straight from the input. 125 gives
            // "00:02:05" and 59 gives "00:00:59".
            minute = (second < MINUTE_UNIT ? minute : (second / MINUTE_UNIT));
            second = second < MINUTE_UNIT ? second : (second % MINUTE_UNIT);
        }
        // 转换成00:00的形式
        String time = (hour < 10 ? "0" : "") + hour + ":";
        if (minute < 10) {
            time += "0" + minute + ":";
        } else {
            time += minute + ":";
        }
        if (second < 10) {
            time += "0" + second;
        } else {
            time += second;
        }
        return time;
    }

    /**
     * 获取当前时间的状态.
     *
     * @param time 具体得到的时间 格式化为：yyyy-MM-dd HH:mm
     * @return status
     */
    public static int getCurrrentStatus(String time) {
        int status = RECENT_COURSE;
        if(TextUtils.isEmpty(time)){
            return status;
        }
        // 获取系统当前时间的 long long
        long nowTime = (new Date()).getTime();
        // The presence of "T", "." or "+" selects the server parser. Anything else is read as a
        // Beijing "yyyy-MM-dd HH:mm" string, and in that path a failed parse gives 0.
        long currentTime = 0;
        // 不含T、.、+时按北京时间解析，否则按服务器带时区的格式解析
        if (!time.contains("T") && !time.contains(".") && !time.contains("+")) {
            currentTime = DateTimeUtils.convertBeijingTimeZoneToOtherLongTime(time);
        } else {
            currentTime = DateTimeUtils.convertServerTimeZoneToOtherLongTime(time);
        }

        // A bad Beijing string gives 0 and so CURRENT_COURSE. A bad server string gives a later
        // clock read, so the result is CURRENT_COURSE or SOON_COURSE depending on whether the
        // clock moved.
        if (nowTime >= currentTime) { // long 两个long格式时间的比较.
            status = CURRENT_COURSE;
        } else if (currentTime - nowTime < 15 * DateTimeUtils.MINUTE) {
            status = SOON_COURSE;
        } else {
            status = RECENT_COURSE;
        }
        return status;
    }

    /**
     * 判断此刻是否在两个给定的时间内,精确到秒。
     *
     * @param timeStart 制定的开始时间,格式为 2012-12-12 12:10:10
     * @param timeEnd   指定的结束时间,格式为 2012-12-12 12:10:10
     * @return true/false当前时间在指定区间内
     */
    public static boolean isTimeBetweenStartAndEndForDay(String timeStart, String timeEnd) {
        if (TextUtils.isEmpty(timeStart) || TextUtils.isEmpty(timeEnd)) {
            return false;
        }
        Date start = null, end = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // Both bounds are parsed in the device zone. If either fails, it stays null and the
            // check below returns false.
            start = simpleDateFormat.parse(timeStart);
            end = simpleDateFormat.parse(timeEnd);
        } catch (ParseException e) {
            LogUtils.e("TimeParser", "ParseException...");
            e.printStackTrace();
        }
        Date now = new Date();

        // Both ends are exclusive, so the exact start or end millisecond is outside the range.
        if (start != null && end != null && now.after(start) && now.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断此刻是否在两个给定的时间内，自定义输入格式。
     *
     * @param timeStart 制定的开始时间
     * @param timeEnd   指定的结束时间
     * @param format    日期格式化的方式
     * @return true/false当前时间在指定区间内
     */
    public static boolean isTimeBetweenStartAndEndForDayWithFormat(String timeStart, String timeEnd, String format) {
        if (timeStart == null || timeStart.equals("") || timeEnd == null || timeEnd.equals("") || TextUtils.isEmpty(format)) {
            return false;
        }
        Date start = null, end = null;
        // The pattern comes from the caller, and a malformed one makes the SimpleDateFormat
        // constructor throw IllegalArgumentException, which is not caught here.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

        try {
            start = simpleDateFormat.parse(timeStart);
            end = simpleDateFormat.parse(timeEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date now = new Date();

        if (start != null && end != null && now.after(start) && now.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断时间是否符合开始和结束时间区间,精确到天。
     *
     * @param timeStart 制定的开始时间,格式为 2012-12-12
     * @param timeEnd   指定的结束时间,格式为 2012-12-12
     * @param timeNow   有待区间判定的时间
     * @return true/false当前时间在指定区间内，false则为在区间外
     */
    public static boolean isTimeBetweenStartToEnd(String timeStart, String timeEnd, String timeNow) {
        if (TextUtils.isEmpty(timeStart) || TextUtils.isEmpty(timeEnd)) {
            return false;
        }
        Date start = null, end = null, now = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            start = simpleDateFormat.parse(timeStart);
            end = simpleDateFormat.parse(timeEnd);
            // timeNow is parsed with the same day pattern, so all three values are device-zone
            // midnights and the time of day is ignored.
            now = simpleDateFormat.parse(timeNow);
        } catch (ParseException e) {
            LogUtils.e("TimeParser", "ParseException...");
            e.printStackTrace();
            return false;
        }

        // Unlike the other range checks, both ends are inclusive here: a date equal to start or
        // end counts as inside.
        if (start.getTime() <= now.getTime() && end.getTime() >= now.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断此刻是否在两个给定的时间内,精确到小时。
     *
     * @param timeStart 制定的开始时间,格式为 12:10:10
     * @param timeEnd   指定的结束时间,格式为 12:10:10
     * @return true/false当前时间在指定区间内
     */
    public static boolean isTimeBetweenStartAndEndForHour(String timeStart, String timeEnd) {
        if (TextUtils.isEmpty(timeStart) || TextUtils.isEmpty(timeEnd)) {
            return false;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String timeNow = simpleDateFormat.format(new Date());

        if (!TextUtils.isEmpty(timeNow) && timeNow.length() >= 13) {
            // Taking characters from index 11 leaves "HH:mm:ss". Because the format is fixed-width
            // and zero-padded, string order equals time order.
            timeNow = timeNow.substring(11);
            // The bounds must be zero-padded "HH:mm:ss" with start before end on the same day. A
            // range crossing midnight, such as "22:00:00" to "02:00:00", never matches.
            if (timeNow.compareTo(timeStart) > 0 && timeNow.compareTo(timeEnd) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前日期,格式为：20120424.
     *
     * @return 返回格式化的时间
     */
    public static String getDateToday() {
        // Compact device-zone date with no separators, eight digits long.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(new Date());
    }

    /**
     * 将两个时间合并.
     *
     * @param beginTime 开始的时间
     * @param endTime   结束时间
     * @return 时间
     */
    public static String mergeTwoDateTime(String beginTime, String endTime) {
        if (TextUtils.isEmpty(beginTime)) {
            return "";
        }
        // After conversion beginTime is device-zone "yyyy-MM-dd HH:mm", which isToday and the
        // parse below read.
        beginTime = convertServerTimeZoneToOtherStringTime(beginTime);
        String hourAndMin = getDateForTime(beginTime);
        String postFix = "";
        // Today shows "今天 HH:mm", the same year shows "MM-dd HH:mm", and other years show the full
        // "yyyy-MM-dd HH:mm".
        if (DateTimeUtils.isToday(beginTime)) { // is Today.
            postFix = postFix + "今天 " + hourAndMin;
        } else { // is not same day.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                date = format.parse(beginTime);
                Date now = new Date();
                if (date.getYear() == now.getYear()) { // in same year, hide the year.
                    postFix += new SimpleDateFormat("MM-dd HH:mm").format(date);
                } else { // not the same year.
                    postFix += format.format(date);
                }
            } catch (ParseException e) {
                return "";
            }

        }
        if (!TextUtils.isEmpty(endTime)) {
            // Only the end's time of day is appended, so a range spanning midnight shows no second
            // date. An example result is "今天 09:00-10:30".
            String endTimeHourMin = convertServerTimeZoneToOtherStringTime(endTime);
            postFix = postFix + "-" + getDateForTime(endTimeHourMin);
        }
        return postFix;
    }

    /**
     * 将日期转换成固定格式.
     *
     * @param beginTime 开始的时间
     * @return 时间
     */
    public static String dateFormatV5(String beginTime) {
        if (TextUtils.isEmpty(beginTime)) {
            return "";
        }
        beginTime = convertServerTimeZoneToOtherStringTime(beginTime);
        String postFix = "";
        if (DateTimeUtils.isToday(beginTime)) { // is Today.
            // The today label keeps a trailing space and carries no time, unlike mergeTwoDateTime.
            postFix = postFix + "今天 ";
        } else {//is not same day.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = format.parse(beginTime);
                postFix = format.format(date);
                Date now = new Date();
                // The year is compared in the device zone. The same year drops "yyyy-", leaving
                // "MM-dd".
                if (date.getYear() == now.getYear()) {
                    // in same year.
                    SimpleDateFormat mm_dd = new SimpleDateFormat("MM-dd");
                    postFix = mm_dd.format(date);
                }
            } catch (ParseException e) {
                postFix = "";
            }
        }
        return postFix;
    }

    /**
     * 格式化时间.
     * @param currentTime 现在的时间
     * @param beginTime 要格式化的时间
     * @return 时间公共部分去掉.
     */
    public static String dateFormatV6(long currentTime, long beginTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(beginTime);
        String postFix = format.format(date);
        Date now = new Date(currentTime);
        // Both values are real instants compared by device-zone year. The same year gives "MM-dd",
        // otherwise "yyyy-MM-dd". getTimePastFromNow uses this for old or future times.
        if (date.getYear() == now.getYear()) {
            // in same year.
            SimpleDateFormat mm_dd = new SimpleDateFormat("MM-dd");
            postFix = mm_dd.format(date);
        }
        return postFix;
    }


    /**
     * 合并两个服务器给定的时间.
     *
     * @param beginTime 开始的时间
     * @param endTime   结束时间
     * @return 合格后的时间
     */
    public static String mergeTwoDate(String beginTime, String endTime) {
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }

        beginTime = convertServerTimeZoneToOtherStringTime(beginTime);

        // The result is the full converted begin time joined to the end's "HH:mm", for example
        // "yyyy-MM-dd 09:00-10:30". Both strings must be non-empty.
        String endTimeHourMin = convertServerTimeZoneToOtherStringTime(endTime);
        String postEndTime = getDateForTime(endTimeHourMin);

        return beginTime + "-" + postEndTime;
    }

    /**
     * 根据参数格式化时间.
     *
     * @param beginTime 开始的时间
     * @return 格式化后的时间
     */
    public static String getDateFormatYMDHM(String beginTime) {
        if (TextUtils.isEmpty(beginTime)) {
            return "";
        }

        beginTime = convertServerTimeZoneToOtherStringTime(beginTime);
        // This calls the string overload, which only normalizes, so the result is the converted
        // device-zone "yyyy-MM-dd HH:mm".
        beginTime = dateFormatV6(beginTime);

        return beginTime;
    }

    /**
     * 合并两个时间給定的时间.
     *
     * @param currentTime 现在的时间
     * @param beginTime   开始的时间
     * @param endTime     结束时间
     * @return 合格后的时间
     */
    public static String mergeTwoDateV3(long currentTime, String beginTime, String endTime) {
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }

        beginTime = convertServerTimeZoneToOtherStringTime(beginTime);
        endTime = convertServerTimeZoneToOtherStringTime(endTime);

        // get yyyy-mm-dd show format.
        String result = dateFormatV2(beginTime);

        // get hh : mm format with begin and end.
        String hourAndMinBegin = getDateForTime(beginTime);
        // Both ends are converted to device-zone time before their "HH:mm" is taken, so they share
        // the zone of the date part.
        String hourAndMinEnd = getDateForTime(endTime);

        // get day of week.
        String dayOfWeek = formatDateToWeek(currentTime, beginTime);
        // 设置为星期格式
        if (!TextUtils.isEmpty(dayOfWeek)) {
            // The weekday label is added after the full date rather than replacing it, for example
            // "yyyy-MM-dd (周五) 09:00-10:30".
            result = result + " (" + dayOfWeek + ")";
        }
        result = result + " " + hourAndMinBegin + "-" + hourAndMinEnd;
        return result;
    }

    /**
     * 合并两个时间給定的时间.
     *
     * @param currentTime 现在的时间
     * @param beginTime   开始的时间
     * @param endTime     结束时间
     * @return 合格后的时间
     */
    public static String mergeTwoDateV4(long currentTime, String beginTime, String endTime) {
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }

        beginTime = convertServerTimeZoneToOtherStringTime(beginTime);
        endTime = convertServerTimeZoneToOtherStringTime(endTime);

        // get yyyy-mm-dd show format.
        String result = dateFormatV2(beginTime);

        // get hh : mm format with begin and end.
        String hourAndMinBegin = getDateForTime(beginTime);
        String hourAndMinEnd = getDateForTime(endTime);

        // 是否为同一年.
        Date currentTimeDate = getDateFromStringWithHourAndMinute(beginTime);
        Date date = new Date(currentTime);


        // get day of week.
        String dayOfWeek = formatDateToWeek(currentTime, beginTime);
        if (!TextUtils.isEmpty(dayOfWeek)) {
            // A non-empty label replaces the date entirely, for example "明天 09:00-10:30".
            // Otherwise the date shortens to "MM-dd" within the same year.
            result = dayOfWeek;
        } else {
            if (currentTimeDate.getYear() == date.getYear()) {
                result = result.substring(5);
            }
        }

        result = result + " " + hourAndMinBegin + "-" + hourAndMinEnd;
        return result;
    }

    /**
     * @param curTimeMills 现在的时间
     * @param dateText 目标时间，格式为 yyyy-MM-dd HH:mm
     * @return 本周内返回今天/明天/周几，下周返回下周几，否则返回空字符串
     */
    public static String formatDateToWeek(long curTimeMills, String dateText) {
        String resultDate = "";

        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = inputDateFormat.parse(dateText);

            // The hour, minute, second and millisecond are zeroed so that startTime is midnight of
            // the current day, in the device zone.
            calendar.setTimeInMillis(curTimeMills);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long startTime = calendar.getTimeInMillis();

            // setFirstDayOfWeek does not change DAY_OF_WEEK numbering, which still runs from
            // Sunday = 1 to Saturday = 7.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            int curWeekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (curWeekOfDay != 1) {
                // This moves to next Monday's midnight. For Wednesday (4), 2 - 4 + 7 = 5 days are
                // added. Sunday adds just 1. midTime ends the current week, and endTime, seven
                // days later, ends the next.
                calendar.add(Calendar.DATE, (calendar.getFirstDayOfWeek()) - curWeekOfDay + 7);
            } else {
                calendar.add(Calendar.DATE, 1);
            }
            long midTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DATE, 7);
            long endTime = calendar.getTimeInMillis();

            long mid = date.getTime();

            // Times before today's midnight, and any text that fails to parse, give an empty
            // label.
            if (mid < startTime) {
                return resultDate;
            }

            if (mid <= midTime) {
                calendar.setTime(date);
                int endDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                // Within this week each weekday occurs once, so matching the weekday identifies
                // the day. Both bounds are inclusive, so next Monday's exact midnight still takes
                // this branch.
                if (endDayOfWeek == curWeekOfDay) {
                    resultDate = "今天";
                } else if (endDayOfWeek == curWeekOfDay % 7 + 1) {
                    resultDate = "明天";
                } else {
                    resultDate = getDayOfWeek(endDayOfWeek);
                }
            } else if (mid <= endTime) {
                calendar.setTime(date);
                int endDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Next week prefixes "下" to the short name, giving for example "下周二". Anything
                // after endTime gives the empty label.
                resultDate = "下" + getDayOfWeek(endDayOfWeek);
            } else {
                return resultDate;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    /**
     * 比较时间大小.
     *
     * @param currentTime 现在的时间
     * @param time        时间.
     */
    public static boolean compareDateWithCurrentTime(long currentTime, String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        // The Z pattern applies the offset in the text, so this is a real-instant comparison.
        // There is no millisecond fallback, so text with ".SSS" returns false.
        SimpleDateFormat origin = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        long mills = 0;
        try {
            Date date = origin.parse(time);
            mills = date.getTime() - currentTime;
        } catch (ParseException e) {
            e.printStackTrace();

            return false;
        }
        // True only when the time lies strictly in the future relative to currentTime.
        return mills > 0;
    }

    /**
     * 比较时间大小.
     * @param currentTime 现在的时间
     * @param time 时间.
     * @return true else false;
     */
    public static boolean compareDateWithCurrentTimeV2(long currentTime, String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        // The text is read as device-zone wall-clock time. For a Beijing string, convert it first
        // or the comparison is off by the zone difference.
        SimpleDateFormat origin = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long mills = 0;
        try {
            Date date = origin.parse(time);
            mills = date.getTime() - currentTime;
        } catch (ParseException e) {
            e.printStackTrace();

            return false;
        }
        return mills > 0;
    }

    /**
     * 计算间隔时间.
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 间隔的毫秒
     */
    public static long getIntervalMicroSeconds(String startTime, String endTime) {
        SimpleDateFormat origin = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long startMills = 0;
        long endMills = 0;
        try {
            // The end is parsed first, and either failure returns 0. The difference keeps its
            // sign, so an end before the start gives a negative value.
            endMills = origin.parse(endTime).getTime();
            startMills = origin.parse(startTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return endMills - startMills;
    }

    /**
     * 以小时和分钟.
     * @return 返回HHmm格式的当前时间
     */
    public static String getHourAndMinter() {
        // Four digits with no separator, for example "0905".
        SimpleDateFormat format = new SimpleDateFormat("HHmm");
        return format.format(new Date());
    }

    public static String getTimePastFromNow(long currentTimeStamp,String timeStr){
        if (TextUtils.isEmpty(timeStr)){
            return "";
        }

        long targetTimeStamp = DateTimeUtils.convertServerTimeZoneToOtherLongTime(timeStr);
        // Positive means the target is in the past. A failed parse makes the target the current
        // time, so the gap is only currentTimeStamp's distance from the clock.
        long timeToNow = currentTimeStamp - targetTimeStamp;
        String result = "刚刚";

        if (timeToNow > 0){

            // Integer division truncates. A gap of 5,400,000 ms, or 90 minutes, passes the HOUR
            // test and prints "1小时前" from 5,400,000 / 3,600,000.
            int minuteTimePass = (int) (timeToNow / (60 * 1000));
            if (timeToNow >= MINUTE){
                if (timeToNow < HOUR){
                    result = String.format("%1$d分钟前",minuteTimePass);
                }
                else if (timeToNow < DAY){
                    int hourTimePass = (int) (timeToNow/ HOUR);
                    result = String.format("%1$d小时前",hourTimePass);
                }
                else if (timeToNow < MONTH){
                    int dayTimaPass = (int) (timeToNow / DAY);
                    result = String.format("%1$d天前",dayTimaPass);
                }
                else {
                    result = dateFormatV6(currentTimeStamp,targetTimeStamp);
                }
            }
        }
        else {
            //如果时间误差相差小于一分钟，则认此为正常误差
            if (Math.abs(timeToNow) >= (60 * 1000)){
                result = dateFormatV6(currentTimeStamp,targetTimeStamp);
            }
        }
        return result;
    }

    /**
     * 将字符串格式的时间戳求差值.
     *
     * @param start 起始日期
     * @param end   结束日期
     */
    public static String calculateTimeDuration(String start, String end) {
        String result = "0";
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
            return result;
        // The pattern has no zone, so any offset after the seconds is ignored and both values are
        // read as device-zone time. Mixed offsets are not reconciled.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date startDate = simpleDateFormat.parse(start);
            Date endDate = simpleDateFormat.parse(end);
            long startTimeStamp = startDate.getTime();
            long endTimeStamp = endDate.getTime();
            // An end equal to or before the start, or a failed parse, leaves the result "0".
            if (endTimeStamp > startTimeStamp) {
                long timeDuration = (endTimeStamp - startTimeStamp);
                long duration_ss = (timeDuration / 1000) % 60;
                long duration_mm = (timeDuration / (60 * 1000)) % 60;
                // Hours are taken modulo 24, so whole days drop out. 3,725,000 ms gives 1, 2 and
                // 5, printed as "1:02:05". The hour is not padded.
                long duration_hh = (timeDuration / (3600 * 1000)) % 24;
                LogUtils.d("calculateTimeDuration", duration_hh + ":" + duration_mm + ":" + duration_ss);
                if (duration_hh > 0) {
                    result = duration_hh + ":" + formatNum(duration_mm) + ":" + formatNum(duration_ss);
                } else {
                    result = formatNum(duration_mm) + ":" + formatNum(duration_ss);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The input is in seconds, and the minutes are not capped at 60. 3725 gives "62:05", and zero
     * or negative input gives "0".
     */
    public static String formatTimeDuration(long duration) {
        String result = "0";
        if (duration > 0) {
            long duration_ss = duration % 60;
            duration = duration / 60;
            result = formatNum(duration) + ":" + formatNum(duration_ss);
        }
        return result;
    }

    /**
     * Pads to two characters only. Negative single digits such as -5 already have two characters
     * and stay unpadded.
     */
    private static String formatNum(long num) {
        String result = String.valueOf(num);
        if (result.length() < 2) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Milliseconds are truncated to whole seconds, and the minutes are not capped. 125,000 gives
     * "02:05".
     */
    public static String stringForTime(int timeMs) {

        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        return new StringBuilder()
                .append(minutes < 10 ? "0" + minutes : minutes)
                .append(":")
                .append(seconds < 10 ? "0" + seconds : seconds)
                .toString();
    }

    public static int calcDayOffset(String d1, String d2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both strings are parsed at device-zone midnight. A failure returns 0, the same as
            // two equal dates.
            return calcDayOffset(sdf.parse(d1), sdf.parse(d2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int calcDayOffset(Date earlierDate, Date afterwardDate) {
        Calendar earlier = Calendar.getInstance();
        earlier.setTime(earlierDate);
        Calendar afterward = Calendar.getInstance();
        afterward.setTime(afterwardDate);

        int result;
        // 先判断是否同年
        int y1 = earlier.get(Calendar.YEAR);
        int y2 = afterward.get(Calendar.YEAR);
        int d1 = earlier.get(Calendar.DAY_OF_YEAR);
        int d2 = afterward.get(Calendar.DAY_OF_YEAR);
        if (y1 != y2) {
            int maxDays = 0;
            // The lengths of each year from the earlier year up to, but not including, the later
            // year are summed with the Gregorian leap rule. The day-of-year difference then
            // adjusts the total.
            while (y1 < y2) {
                if (y1 % 4 == 0 && y1 % 100 != 0 || y1 % 400 == 0) {// 闰年
                    maxDays += 366;
                } else {
                    maxDays += 365;
                }
                y1++;
            }
            // Example: day 360 of a non-leap year to day 5 of the next year gives 365 + (5 - 360)
            // = 10.
            result = maxDays + (d2 - d1);
        } else {
            result = d2 - d1;
        }
        return result;
    }

    /**
     * 对比两个时间差是否大于三个月.
     * @param time1 时间1
     * @param time2 时间2
     * @return 时间差超过3个月返回true,否则返回false
     */
    public static boolean compareTimeDiffAboveThreeMonth(long time1, long time2){
        boolean result = false;

        // Milliseconds are truncated to seconds and compared with 7,776,000 seconds, which is 90
        // days. Only a time1 later than time2 can pass, because a negative difference never
        // reaches the threshold.
        long diffSeconds = ((time1 - time2) / 1000);

        if (diffSeconds >= THREE_MONTH_TIME){
            result = true;
        }

        return result;
    }


    /**
     * @param context App的Context，需要格式化的字符串资源
     * @param timeInSecond 要格式化的时间（秒）
     * @return duration string
     */
    public static String formatDuration(Context context, int timeInSecond) {
        // The input is split into hours, minutes and remaining seconds. Each non-zero part is
        // formatted through its own string resource, and the parts are joined with nothing in
        // between.
        int hour = timeInSecond / 3600;
        timeInSecond -= (hour * 3600);
        int min = timeInSecond / 60;
        timeInSecond -= (min * 60);

        StringBuilder sb = new StringBuilder();

        if (hour > 0) {
            String durationStr = context.getString(R.string.common_format_duration_hour, String.valueOf(hour));
            sb.append(durationStr);
        }
        if (min > 0) {
            String durationStr = context.getString(R.string.common_format_duration_minute, String.valueOf(min));
            sb.append(durationStr);
        }

        // Seconds are zero-padded to two digits. Zero seconds still print as "00" only when there
        // are minutes, so 3,600 shows hours alone and 0 gives an empty string.
        if (timeInSecond > 0 && timeInSecond < 10) {
            String durationStr = context.getString(R.string.common_format_duration_second, "0" + String.valueOf(timeInSecond));
            sb.append(durationStr);
        } else if (timeInSecond >= 10) {
            String durationStr = context.getString(R.string.common_format_duration_second, String.valueOf(timeInSecond));
            sb.append(durationStr);
        } else if (timeInSecond == 0 && min > 0) {
            String durationStr = context.getString(R.string.common_format_duration_second, "00");
            sb.append(durationStr);
        }

        return sb.toString();
    }

    /**
     * Same as the three-argument form without zero-padding single-digit minutes.
     */
    public static String formatDurationToHM(Context context, int timeInSecond) {
        return formatDurationToHM(context, timeInSecond, false);
    }
    /**
     * @param context App的Context，需要格式化的字符串资源
     * @param timeInSecond 要格式化的时间（秒）
     * @param pretty 时间小于10分钟时是否需要补0
     * @return duration string
     */
    public static String formatDurationToHM(Context context, int timeInSecond, boolean pretty) {
        int hour = timeInSecond / 3600;
        timeInSecond -= (hour * 3600);
        int min = timeInSecond / 60;
        // Below one minute, any positive seconds round up to one minute, so 45 gives one minute.
        // Otherwise the leftover seconds are dropped: 3,645 shows one hour and nothing more.
        if(hour == 0 && min == 0){
            if(timeInSecond  - (min * 60) > 0){
                min = 1;
            }
        }

        StringBuilder sb = new StringBuilder();

        if (hour > 0) {
            String durationStr = context.getString(R.string.common_format_duration_hour, String.valueOf(hour));
            sb.append(durationStr);
        }
        if (min >= 10) {
            String durationStr = context.getString(R.string.common_format_duration_minute, String.valueOf(min));
            sb.append(durationStr);
        } else if (min > 0 && min < 10) {
            // With pretty set, minutes 1–9 are padded, so 5 becomes "05". Zero minutes are left
            // out entirely.
            String durationStr = context.getString(R.string.common_format_duration_minute, (pretty ? "0" : "") + String.valueOf(min));
            sb.append(durationStr);
        }

        return sb.toString();
    }

    /**
     * 返回格式化后的时间.
     * @param timeStamp 时间
     * @return 字符串时间
     */
    public static String formatTimeWithTimeZone(long timeStamp) {
        // Device-zone time with an RFC 822 offset such as "+0800", the same shape
        // convertServerTimeZoneToLongTime accepts first.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return format.format(new Date(timeStamp));
    }

    /**
     * 返回带毫秒和时区的格式化时间.
     * @param timeStamp 时间
     * @return 字符串时间，格式为 yyyy-MM-dd'T'HH:mm:ss.SSSZ
     */
    public static String formatTimeWithTimeZoneV2(long timeStamp) {
        // Adds milliseconds to the formatTimeWithTimeZone shape. This is the second shape the
        // server parser falls back to.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        return format.format(new Date(timeStamp));
    }

    /**
     * 2015-09-09T12:25:12.944+08:00
     * @param timeStamp server time.
     * @return 字符串时间，格式为 yyyy-MM-dd'T'HH:mm:ss.SSSZ
     */
    public static String formatTimeWithTimeZoneV2(String timeStamp) {
        // Unparsable text becomes the current time, so this never returns an empty string.
        long time = convertServerTimeZoneToLongTime(timeStamp);
        return formatTimeWithTimeZoneV2(time);
    }

    /**
     * 2015-08-14T22:00:00.000+08:00
     * @param str 服务器时间
     * @return 解析失败返回null
     */
    public static Date convertTimeStrToDate(String str){
        Date date = null;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            // Only the seconds-precision pattern is tried, with no millisecond fallback. Any other
            // text leaves date null and the exception is swallowed.
            date = sdf.parse(str);
        }catch (Exception e){

        }
        return  date;
    }

    /**
     * 获取数据格式.
     * @param currentTimes 当前时间
     * @param string 时间string
     * @return 数据格式.
     */
    public static String formatData(long currentTimes,String string){
        // An empty or unparsable string turns into the current minute here rather than being
        // rejected as in the merge methods.
        String beginTime = convertServerTimeZoneToOtherStringTime(string);

        // get yyyy-mm-dd show format.
        String result = dateFormatV2(beginTime);

        // get hh : mm format with begin and end.
        String hourAndMinBegin = getDateForTime(beginTime);

        // 是否为同一年.
        Date currentTimeDate = getDateFromStringWithHourAndMinute(beginTime);
        Date date = new Date(currentTimes);


        // get day of week.
        String dayOfWeek = formatDateToWeek(currentTimes, beginTime);
        // A weekday label replaces the date. Otherwise the date shortens to "MM-dd" within the
        // current year, giving for example "周三 09:00" or "MM-dd 09:00".
        if (!TextUtils.isEmpty(dayOfWeek) && !dayOfWeek.equals("")){
            result = dayOfWeek;
        }
        else {
           if (currentTimeDate.getYear() == date.getYear()){
               result = result.substring(5);
           }
        }

        result = result + " " + hourAndMinBegin;
        return result;
    }

    /**
     * The argument must be a Calendar DAY_OF_WEEK constant. Any other value returns an empty
     * string.
     */
    public static String getDayOfWeek(int day){
        String str = "";
        switch (day) {
            case Calendar.SUNDAY:
                str = "周日";
                break;
            case Calendar.MONDAY:
                str = "周一";
                break;
            case Calendar.TUESDAY:
                str = "周二";
                break;
            case Calendar.WEDNESDAY:
                str = "周三";
                break;
            case Calendar.THURSDAY:
                str = "周四";
                break;
            case Calendar.FRIDAY:
                str = "周五";
                break;
            case Calendar.SATURDAY:
                str = "周六";
                break;
        }
        return str;
    }
}
