/*
 * Formats a count of seconds as a clock string: mm:ss, with an hh: prefix only when there is at
 * least one full hour.
 */
package com.quavivik.ralnotor.content.util

object DurationUtils {
    /**
     * 时长格式换算显示成 hh:mm:ss（小时无值时，不显示小时部分）
     *
     * @param durationSecond 时长（单位：秒）
     */
    fun durationFormat(durationSecond: Int): String {
        // For example, 3725 gives hour 1, minute 2 (62 % 60), second 5, which yields "01:02:05".
        // An input of 125 yields "02:05".
        val hour = durationSecond / 3600
        val minute = durationSecond / 60 % 60
        val second = durationSecond % 60
        val hourString = formatNumber(hour)
        val minString = formatNumber(minute)
        val secondString = formatNumber(second)
        val stringBuilder = StringBuilder()
        if (hour != 0) {
            stringBuilder.append(hourString)
            stringBuilder.append(":")
        }
        stringBuilder.append(minString)
        stringBuilder.append(":")
        stringBuilder.append(secondString)
        return stringBuilder.toString()
    }

    private fun formatNumber(n: Int): String {
        // Pads only single digits, so 100 hours prints as "100".
        return if (n > 9) n.toString() else "0$n"
    }
}
