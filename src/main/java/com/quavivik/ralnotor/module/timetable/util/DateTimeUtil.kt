/*
 * Converts between epoch millis, date-only strings and timestamps with an offset, using
 * SimpleDateFormat in the device's default locale and time zone. Most converters catch
 * ParseException, print it, and fall back to the current time. getWeek, getHourAndMin and getYMDHM
 * let parse errors propagate instead. checkTime validates the offset format, and isForecastExpired
 * compares an end time against the server-offset clock. A new formatter is built on every call.
 */
package com.quavivik.ralnotor.module.timetable.util

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.framework.app.RunTimeManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateTimeUtil {

    companion object {

        private val DEFAULT_FORMAT = "HH:mm"
        private val YMDHM_FORMAT = "yyyy-MM-dd HH:mm"
        /**
         * Z writes an RFC 822 offset such as +0800.
         */
        private val FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"

        // 将时间戳转换为 yyyy-MM-dd'T'HH:mm:ssZ 带时区时间
        fun convertTimeWithZone(time: Long): String {
            // Formats in the device's default zone, so the same millis print differently on
            // devices in other zones.
            val simpleDateFormat = SimpleDateFormat(FORMAT)
            return simpleDateFormat.format(Date(time))
        }

        // 将 yyyy-MM-dd 转换为 yyyy-MM-dd'T'HH:mm:ssZ 带时区时间
        fun convertDayTimeWithZone(sourceDate: String): String {
            val sourceFormat = SimpleDateFormat(
                "yyyy-MM-dd"
            )
            val destinationFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )
            return try {
                // Parses to local midnight of that day. A null parse result falls back to the
                // current time.
                val date = sourceFormat.parse(sourceDate)
                destinationFormat.format(Date(date?.time ?: System.currentTimeMillis()))
            } catch (e: ParseException) {
                e.printStackTrace()
                destinationFormat.format(Date(System.currentTimeMillis()))
            }
        }

        // 将 yyyy-MM-dd'T'HH:mm:ssZ 转换为 yyyy-MM-dd'T'HH:mm:ss
        fun convertTimeZoneToTime(sourceDate: String): String {
            val sourceFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss"
            )
            val destinationFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )
            return try {
                // The offset is applied on parse and dropped on output. A time at 10:00 with
                // +0000, read on a +0800 device, comes out as 18:00 with no offset.
                val date = destinationFormat.parse(sourceDate)
                sourceFormat.format(Date(date?.time ?: System.currentTimeMillis()))
            } catch (e: ParseException) {
                e.printStackTrace()
                sourceFormat.format(Date(System.currentTimeMillis()))
            }
        }

        // 将 yyyy-MM-dd'T'HH:mm:ssZ 转换为本地时区的 yyyy-MM-dd'T'HH:mm:ssZ
        fun convertTimeZoneToLocalTime(sourceDate: String): String {
            val sourceFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )
            val destinationFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )
            return try {
                // Both formats are the same, so the only effect is re-expressing the instant with
                // the device's own offset.
                val date = destinationFormat.parse(sourceDate)
                sourceFormat.format(Date(date?.time ?: System.currentTimeMillis()))
            } catch (e: ParseException) {
                e.printStackTrace()
                sourceFormat.format(Date(System.currentTimeMillis()))
            }
        }

        fun convertTimeZoneToDayTime(sourceDate: String): String {
            val sourceFormat = SimpleDateFormat(
                "yyyy-MM-dd"
            )
            val destinationFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )
            return try {
                // Keeps only the local calendar date of the instant, which can differ from the
                // date written in the source offset.
                val date = destinationFormat.parse(sourceDate)
                sourceFormat.format(Date(date?.time ?: System.currentTimeMillis()))
            } catch (e: ParseException) {
                e.printStackTrace()
                sourceFormat.format(Date(System.currentTimeMillis()))
            }

        }

        fun convertTimeZoneToDate(sourceDate: String): Date {
            val destinationFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )
            return try {
                // Unparseable input yields the current moment rather than an error.
                destinationFormat.parse(sourceDate) ?: Date()
            } catch (e: ParseException) {
                e.printStackTrace()
                Date()
            }

        }

        fun convertTimeToDate(sourceDate: String): Date {
            val destinationFormat = SimpleDateFormat(
                "yyyy-MM-dd"
            )
            return try {
                destinationFormat.parse(sourceDate) ?: Date()
            } catch (e: ParseException) {
                e.printStackTrace()
                Date()
            }
        }

        /**
         * No zero padding: month 3 and day 5 come out as "-3-5".
         */
        fun formatDate(year: Int, month: Int, day: Int) = String.format(
            "%d-%d-%d",
            year, month, day
        )

        fun getWeek(date: String): String {
            val instance = Calendar.getInstance()
            // A ParseException here is not caught.
            instance.time = SimpleDateFormat(
                "yyyy-MM-dd"
            ).parse(date)
            // Any value other than Monday through Saturday maps to the Sunday string.
            return when (instance.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> RunTimeManager.instance().applicationContext.getString(R.string.timetable_monday)
                Calendar.TUESDAY -> RunTimeManager.instance().applicationContext.getString(R.string.timetable_tuesday)
                Calendar.WEDNESDAY -> RunTimeManager.instance().applicationContext.getString(R.string.timetable_wednesday)
                Calendar.THURSDAY -> RunTimeManager.instance().applicationContext.getString(R.string.timetable_thursday)
                Calendar.FRIDAY -> RunTimeManager.instance().applicationContext.getString(R.string.timetable_friday)
                Calendar.SATURDAY -> RunTimeManager.instance().applicationContext.getString(R.string.timetable_saturday)
                else/* Calendar.SUNDAY*/ -> RunTimeManager.instance().applicationContext.getString(R.string.timetable_sunday)
            }
        }

        // 将时间转换为小时:分钟，足补零
        fun getHourAndMin(timeWithZone: String?): String {
            val simpleDateFormat = SimpleDateFormat(FORMAT)
            // Null or blank input returns "00:00" without parsing. Other unparseable input throws.
            if (timeWithZone.isNullOrBlank()) {
                return "00:00"
            }
            return SimpleDateFormat(DEFAULT_FORMAT).format(simpleDateFormat.parse(timeWithZone))
        }

        @Throws(ParseException::class)
        fun getYMDHM(timeWithZone: String?): String {
            val simpleDateFormat = SimpleDateFormat(FORMAT)
            // Null or blank input returns a fixed placeholder instead of throwing.
            if (timeWithZone.isNullOrBlank()) {
                return "1970-01-01 00:00"
            }
            return SimpleDateFormat(YMDHM_FORMAT).format(simpleDateFormat.parse(timeWithZone))
        }

        fun checkTime(timeStr: String?): Boolean {
            if (timeStr.isNullOrEmpty()) return false
            val mDateFormat = SimpleDateFormat(FORMAT)
            // Double negation: a successful parse yields false inside the try, which becomes true;
            // a ParseException yields false. parse(String) can succeed without consuming the whole
            // string, so trailing text still passes.
            return !try {
                mDateFormat.parse(timeStr)
                false
            } catch (e: ParseException) {
                true
            }
        }

        fun isForecastExpired(startTime: String?, endTime: String?) : Boolean {
            // Returns true only when both strings are non-empty and
            // DateTimeUtils.compareDateWithCurrentTime returns false for the offset-adjusted
            // current time and endTime. startTime is checked only for emptiness.
            if(!startTime.isNullOrEmpty() && !endTime.isNullOrEmpty() &&
                    !DateTimeUtils.compareDateWithCurrentTime(
                            SPDefaultContext.getInstance().currentTimeWithRemoteOffset, endTime)) {
                return true
            }
            return false
        }
    }
}
