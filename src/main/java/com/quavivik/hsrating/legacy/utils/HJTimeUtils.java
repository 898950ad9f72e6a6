/*
 * Formats epoch timestamps and durations as Chinese display strings, and converts between time
 * strings, epoch milliseconds and the device time zone. The format method and the string overload
 * of formatDetailTime both compute elapsed time and share formatDurTime, which gives relative text
 * up to ten days and a date pattern after that. The pattern helpers all end in formatMills, which
 * builds a new SimpleDateFormat on each call.
 */
package com.quavivik.hsrating.legacy.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HJTimeUtils {
    private final static long MILLS_PER_30_DAY = 30 * 24 * 60 * 60 * 1000;
    private final static long MILLS_PER_10_DAY = 10 * 24 * 60 * 60 * 1000;
    private final static long MILLS_PER_DAY = 24 * 60 * 60 * 1000;
    private final static long MILLS_PER_HOUR = 60 * 60 * 1000;
    private final static long MILLS_PER_MINUTE = 60 * 1000;

    /**
     * 时间戳格式化
     *
     * @param timeSeconds 时间戳 秒
     * @return 格式化后的字符串
     */
    public static String format(long timeSeconds, boolean hourEnable) {
        // 发布时间
        long publicTime = timeSeconds * 1000;
        // 当前时间
        long mCurrentTime = System.currentTimeMillis();
        // 持续时间，也就是时间差，这个是重点
        long mDurationTime = mCurrentTime - publicTime;

        // timeSeconds is in epoch seconds, but the duration passed on is in milliseconds; for
        // example, a post 150 seconds old gives 150,000 ms, which the minute branch turns into
        // "2分钟前".
        return formatDurTime(timeSeconds, hourEnable, mDurationTime);
    }

    private static String formatDurTime(long timeSeconds, boolean hourEnable, long mDurationTime) {

        String stringToFormat;
        // Each threshold is inclusive and each branch truncates, so exactly 60,000 ms gives "刚刚".
        // A timestamp in the future gives a negative duration, which also lands here.
        if (mDurationTime <= MILLS_PER_MINUTE) {
            // 一分钟内
            stringToFormat = "刚刚";
        } else if (mDurationTime <= MILLS_PER_HOUR) {
            // 小于一个小时显示分钟
            stringToFormat = String.format("%d分钟前", (int) (mDurationTime / MILLS_PER_MINUTE));
        } else if (mDurationTime <= MILLS_PER_DAY) {
            // 小于一天小时，显示小时
            stringToFormat = String.format("%d小时前", (int) (mDurationTime / MILLS_PER_HOUR));
        } else if (mDurationTime <= MILLS_PER_10_DAY) {
            // 小于10天显示天
            stringToFormat = String.format("%d天前", (int) (mDurationTime / MILLS_PER_DAY));
        } else {
            // 超过10天不做处理直接显示正常时间,今年不显示年
            Date date = new Date((timeSeconds) * 1000);
            Date now = new Date();
            String dataFormat;
            // getYear compares calendar years in the default time zone; for example, a date from
            // this year prints as "MM-dd" and one from an earlier year as "yyyy-MM-dd".
            if (date.getYear() == now.getYear()) {
                dataFormat = "MM-dd";
            } else {
                dataFormat = "yyyy-MM-dd";
            }

            if (hourEnable) {
                dataFormat += " HH:mm";
            }

            stringToFormat = formatSecondsLocal(timeSeconds, dataFormat);
        }
        return stringToFormat;

    }

    /**
     * Captured once when the class loads, so formatMillsLocal keeps using this zone even if the
     * default changes later, whereas formatMillsDefault uses the default zone at each call.
     */
    public final static TimeZone LOCAL_TIME_ZONE = TimeZone.getDefault();

    public static String formatMillsLocal(long timeMills, String pattern) {
        return formatMills(timeMills, pattern, LOCAL_TIME_ZONE);
    }

    public static String formatSecondsLocal(long timeSeconds, String pattern) {
        return formatMillsLocal(TimeUnit.SECONDS.toMillis(timeSeconds), pattern);
    }

    public static String formatSecondsDefault(long timeSeconds, String pattern) {
        return formatMillsDefault(TimeUnit.SECONDS.toMillis(timeSeconds), pattern);
    }

    public static String formatMillsDefault(long timeMills, String pattern) {
        return formatMills(timeMills, pattern, null);
    }


    public static String formatMills(long timeMills, String pattern, TimeZone timeZone) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads; the locale only changes locale-sensitive fields such as month names.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format.format(timeMills);
    }

    public static String formatSeconds(long timeSeconds, String pattern, TimeZone timeZone) {
        return formatMills(TimeUnit.SECONDS.toMillis(timeSeconds), pattern, timeZone);
    }

    /**
     * 格式化时长
     *
     * @param duration 时长 秒
     * @return 返回的时间格式为天，小时，分钟
     */
    public static String formatDetailTime(long duration, boolean isSeconds) {
        // Converts seconds to milliseconds, then each branch shows the two largest units and drops
        // the smaller one when it is zero. For example, 3725 s becomes 3,725,000 ms, which is over
        // an hour; 3,725,000 % 3,600,000 = 125,000, which is 2 minutes, giving "1小时2分".
        duration *= 1000;
        String ret = "";

        if (duration <= MILLS_PER_MINUTE) {
            // 一分钟内时间格式为秒
            ret = String.format("%d秒", (int) (duration / 1000));
        } else if (duration <= MILLS_PER_HOUR) {
            // 小于一个小时显示分钟
            int second = (int) ((duration % MILLS_PER_MINUTE) / 1000);
            if (second > 0) {
                ret = String.format("%d分钟%d秒", (int) (duration / MILLS_PER_MINUTE), second);
            } else {
                ret = String.format("%d分钟", (int) (duration / MILLS_PER_MINUTE));
            }
        } else if (duration <= MILLS_PER_DAY) {
            // 小于一天小时，显示小时
            int minute = (int) ((duration % MILLS_PER_HOUR) / MILLS_PER_MINUTE);
            if (minute > 0) {
                ret = String.format("%d小时%d分", (int) (duration / MILLS_PER_HOUR), minute);
            } else {
                ret = String.format("%d小时", (int) (duration / MILLS_PER_HOUR));
            }
        } else if (duration <= MILLS_PER_10_DAY) {
            // 小于10天显示天
            int hour = (int) ((duration % MILLS_PER_DAY) / MILLS_PER_HOUR);
            if (hour > 0) {
                ret = String.format("%d天%d小时", (int) (duration / MILLS_PER_DAY), hour);
            } else {
                ret = String.format("%d天", (int) (duration / MILLS_PER_DAY));
            }
        } else {
            // Past ten days, months are counted as 30-day blocks; for example, 40 days gives 1
            // month and 10 days, "1月10天".
            int day = (int) ((duration % (MILLS_PER_DAY * 30)) / MILLS_PER_DAY);
            if (day > 0) {
                ret = String.format("%d月%d天", (int) (duration / (MILLS_PER_DAY * 30)), day);
            } else {
                ret = String.format("%d月", (int) (duration / (MILLS_PER_DAY * 30)));
            }
        }

        return ret;
    }

    /**
     * 服务器返回的时间格式是服务器当地时间
     *
     * @param date       2016-07-18T09:17:40
     * @param dataFormat yyyy-dd-mm
     * @return 返回的时间字符串
     */
    public static String formatUtcTime(final String date, final String dataFormat) {
        // No zone is set on this formatter, so the text is read as local time in the default zone
        // and formatted back in the default zone. Only the first 19 characters are kept, so
        // "2016-07-18T09:17:40.000" is parsed as "2016-07-18T09:17:40".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String strDate = date;
        if (strDate != null && strDate.length() >= 19) {
            strDate = strDate.substring(0, 19);
        }

        try {
            //默认时区
            Date dateTime = format.parse(strDate);
            return formatMillsDefault(dateTime.getTime(), dataFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails, the truncated input string is returned as it is.
        return strDate;
    }


    /**
     * 返回标准时间的格式化字段
     *
     * @param date utc 时间字符串，格式为"yyyy-MM-dd'T'HH:mm:ss"
     * @see HJTimeUtils#formatUtcTime(String, String)
     */
    public static String formatDetailTime(final String date, boolean isSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Unlike formatUtcTime, this parse reads the string as UTC before the elapsed time is
        // measured. The result is relative text, or a date with no hour and minute past ten days,
        // or "unknown" when parsing fails.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date dateTime = format.parse(date);
            long durationTime = System.currentTimeMillis() - dateTime.getTime();
            return formatDurTime(dateTime.getTime() / 1000, false, durationTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public static Long getTimesToLong(String times) {
        // Parsed in the default time zone; a malformed string gives 0 instead of an exception.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date dateTime;
        try {
            dateTime = format.parse(times);
            return dateTime.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;

    }

    /**
     * 将本地时间转换为utc时间
     *
     * @param localTime
     * @return utcTime
     */
    public static long convertLocal2UtcTime(long localTime) {
        //获取时区
        long utcTime = localTime - TimeZone.getDefault().getRawOffset();
        // getRawOffset is the zone's standard offset without daylight saving; for example, at
        // UTC+8 it is 28,800,000 ms, which is subtracted here.
        return utcTime;
    }

    /**
     * 将utc时间转为本地时间
     *
     * @param utcTime 格林威治时间
     * @return 本地时间
     * @see TimeZone#getRawOffset()
     */
    public static long convertUTC2LocalTime(long utcTime) {
        //获取时区
        long localTime = utcTime + TimeZone.getDefault().getRawOffset();
        return localTime;
    }


    public static long convertUTC2LocalTime(String utcTimeStr) {
        // stringToDate gives the current time for empty or unparseable input, so such input
        // converts the present moment instead of failing.
        long utcTime = stringToDate(utcTimeStr, "yyyy-MM-dd HH:mm:ss").getTime();
        return convertUTC2LocalTime(utcTime);
    }

    /**
     * 字符串转时间
     *
     * @param dateString
     * @param dateFormat format 格式
     * @return date
     */
    public static Date stringToDate(final String dateString, final String dateFormat) {
        // Empty or null input gives the current time, as does a parse failure below.
        if (TextUtils.isEmpty(dateString)) {
            return new Date();
        }
        SimpleDateFormat dateFormater = new SimpleDateFormat(dateFormat);
        try {
            return dateFormater.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * 获取两个时间相隔的天数
     *
     * @param startTime The date of newer.
     * @param endTime   The date of older.
     * @return 相隔的天数
     */
    public static int getDaysDistance(long startTime, long endTime) {
        long diff = startTime - endTime;
        // Integer division truncates toward zero, so times 1.9 days apart give 1, and an endTime
        // later than startTime gives a negative count.
        return (int) (diff / 1000 / 86400);
    }
}
