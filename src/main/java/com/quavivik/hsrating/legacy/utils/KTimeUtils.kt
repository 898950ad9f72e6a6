/*
 * Date helpers that turn epoch milliseconds into a Calendar, check whether a timestamp falls on
 * the current local day, and check whether a "yyyy-MM-dd'T'HH:mm:ss" string falls in the current
 * year.
 */
package com.quavivik.hsrating.legacy.utils

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 将时间戳装换为Calender对象
 */
fun getCalendarFromLong(timeMilliSecond: Long): Calendar {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeMilliSecond
    return calendar
}

//判断是否为今日
fun isToday(timeMilliSecond: Long): Boolean {
    val calendar = getCalendarFromLong(timeMilliSecond)
    val now = Calendar.getInstance()
    // Comparing the year as well as the day of year keeps the same date in another year from
    // matching.
    return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
}

//判断是否今年
fun isThisYear(utcTime: String?): Boolean {
    var dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    var time: String? = utcTime
    if (time != null && time.length >= 19) {
        //utc时间之后可能会有多余的字符串，需要截取掉
        time = time.substring(0, 19)
    }
    try {
        // A null or unparseable string makes parse throw, and the catch turns that into false.
        val date = dateFormat.parse(time)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time
        val curCal = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)
    } catch (e: Exception) {
        return false
    }

}

//判断是否今年, called on the UTC time string
@JvmName("isThisYearOn")
fun String?.isThisYear(): Boolean = isThisYear(this)
