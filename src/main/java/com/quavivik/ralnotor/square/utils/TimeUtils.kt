/*
 * Turns timestamps in the FMT_ALL pattern ("yyyy-MM-dd'T'HH:mm:ss") into display text: a
 * minute-precision date, a relative "ago" label, or a caller-chosen pattern. It also turns a
 * second count into a clock-style duration. date2dynamicDetailDate falls back to dateFormat for
 * anything two days or older, and formatUtcTime passes the parsed milliseconds to formatMills. No
 * time zone is set on these formatters, so parsing and formatting use the device default zone.
 */
package com.quavivik.ralnotor.square.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 时间工具类
 */
object TimeUtils {

    /**
     * FMT_ALL is the input pattern that every parsing method here expects; the other formatters
     * are output patterns.
     */
    val FMT_ALL = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    val FMT_YMDHM = SimpleDateFormat("yyyy-MM-dd HH:mm")
    val FMT_YMDHMS = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val FMT_YMD = SimpleDateFormat("yyyy-MM-dd")
    val FMT_YMD2 = SimpleDateFormat("yyyyMMdd")
    val FMT_YMD3 = SimpleDateFormat("yyyy.MM.dd")
    val FMT_HM = SimpleDateFormat("HH:mm")

    private const val ONE_DAY: Long = (24 * 60 * 60 * 1000).toLong()
    private const val ONE_HOUR: Long = (60 * 60 * 1000).toLong()
    private const val ONE_MINUTE: Long = (60 * 1000).toLong()
    private const val ONE_WEEK: Long = 7 * ONE_DAY
    private const val ONE_SECOND_AGO: String = "秒前"
    private const val ONE_MINUTE_AGO: String = "分钟前"
    private const val ONE_HOUR_AGO: String = "小时前"
    /**
     * Each step truncates by integer division, so 119999 ms becomes 119 s and then 1 minute.
     */
    private fun toSeconds(date: Long) = date / 1000L
    private fun toMinutes(date: Long) = (toSeconds(date)) / 60L
    private fun toHours(date: Long) = (toMinutes(date)) / 60L
    private fun toDays(date: Long) = (toHours(date)) / 24L
    private fun toMonths(date: Long) = (toDays(date)) / 30L
    private fun toYears(date: Long) = (toMonths(date)) / 365L

    /**
     * Returns "" for null, empty or unparsable input; otherwise "2018-08-01T08:10:20" becomes
     * "2018-08-01 08:10".
     */
    fun dateFormat(dateStr: String?): String {
        if (TextUtils.isEmpty(dateStr)) {
            return ""
        }
        return try {
            val d = FMT_ALL.parse(dateStr)
            FMT_YMDHM.format(d)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 动态详情页中的时间
     * 例如：2018-08-01T08:10:20	→	XX秒前
     * 2018-08-01T08:10:20	→	XX分钟前
     * 2018-08-01T08:10:20	→	XX小时前
     * 2018-08-01T08:10:20	→	昨天
     */
    fun date2dynamicDetailDate(dateStr: String): String {
        if (dateStr.isNullOrBlank()) {
            return ""
        }
        // This parse has no try/catch, so malformed non-blank input throws ParseException to the
        // caller.
        val d = FMT_ALL.parse(dateStr)
        // A timestamp in the future gives a negative duration, which lands in the first branch and
        // shows "1秒前".
        val duration = Date().time - d.time
        if (duration < ONE_MINUTE) {
            val s = toSeconds(duration)
            return if (s <= 0) "1秒前" else "$s" + ONE_SECOND_AGO
        }
        // From 45 minutes up to a day the label is in hours; 50 minutes truncates to 0 hours and
        // so shows "1小时前".
        if (duration < 45 * ONE_MINUTE) {
            val m = toMinutes(duration)
            return if (m <= 0) "1分钟前" else "$m" + ONE_MINUTE_AGO
        }
        if (duration < ONE_DAY) {
            val h = toHours(duration)
            return if (h <= 0) "1小时前" else "$h" + ONE_HOUR_AGO
        }
        // Any age from 24 up to 48 hours shows "昨天", whatever the calendar day was.
        if (duration < 2 * ONE_DAY) {
            return "昨天"
        }
        return dateFormat(dateStr)
    }

    /**
     * 3725 gives "01:02:05", and 125 gives "02:05" because the hour part is dropped when it is
     * zero; hours of ten or more print unpadded and are not wrapped at 24.
     */
    fun secondsToString(time: Long): String {
        val stringBuffer = StringBuffer()

        // The seconds are converted to milliseconds so that the shared toX helpers can be reused.
        val time2 = time * 1000
        val hours = toHours(time2)
        if (hours <= 0) {
            stringBuffer.append("")
        } else if (1 <= hours && hours < 10) {
            stringBuffer.append("0" + hours + ":")
        } else {
            stringBuffer.append("" + hours + ":")
        }

        // Whole hours are removed first so that the minutes stay within 0..59.
        val s = time2 - hours * 60 * 60 * 1000
        val minutes = toMinutes(s)
        if (minutes <= 0) {
            stringBuffer.append("00:")
        } else if (1 <= minutes && minutes < 10) {
            stringBuffer.append("0" + minutes + ":")
        } else {
            stringBuffer.append("" + minutes + ":")
        }

        val second = toSeconds(time2 - hours * 60 * 60 * 1000 - minutes * 60 * 1000)
        if (second <= 0) {
            stringBuffer.append("00")
        } else if (1 <= second && second < 10) {
            stringBuffer.append("0$second")
        } else {
            stringBuffer.append(second)
        }
        return stringBuffer.toString()
    }

    /**
     * 转换UTC时间为指定格式
     */
    fun formatUtcTime(utcTime: String, format: String): String {
        // Only the first 19 characters are parsed, so "2018-08-01T08:10:20.000Z" is read as
        // "2018-08-01T08:10:20". A parse error or an invalid pattern yields "".
        return if (utcTime.length >= 19) {
            try {
                val d = FMT_ALL.parse(utcTime.substring(0, 19))
                formatMills(d.time, format, null)
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }
    }

    private fun formatMills(milliseconds: Long, format: String, timeZone: TimeZone?): String {
        // A new formatter is built on every call because the pattern varies; the zone is
        // overridden only when one is passed.
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        if (timeZone != null) {
            dateFormat.timeZone = timeZone
        }
        return dateFormat.format(milliseconds)
    }
}
