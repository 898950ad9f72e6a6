/*
 * Formats a millisecond duration as a zero-padded minutes:seconds string.
 */
package com.quavivik.ralnotor.group.util

class TimeTransformUtils {

    companion object {
        /**
         * 毫秒级时间长度格式化，输出格式 00:00
         */
        fun getMillisecondDurationTransform(duration: Long): String {
            // Integer division drops the sub-second part, e.g. 1999 ms becomes 1 second, which
            // gives 00:01.
            val totalSeconds = duration / 1000
            // Negative durations also land in this branch and give 00:00.
            if (totalSeconds < 1) {
                return "00:00"
            } else if (totalSeconds < 10) {
                return "00:0$totalSeconds"
            } else if (totalSeconds < 60) {
                return "00:$totalSeconds"
            } else {
                // Minutes are not capped at 59, e.g. 3725000 ms is 3725 s, minute 62, second 5,
                // which gives 62:05.
                val minute = totalSeconds / 60
                val second = totalSeconds % 60
                var minuteStr = ""
                var secondStr = ""
                if (minute < 1) {
                    minuteStr = "00"
                } else if (minute < 10) {
                    minuteStr = "0$minute"
                } else {
                    minuteStr = minute.toString()
                }

                if (second < 1) {
                    secondStr = "00"
                } else if (second < 10) {
                    secondStr = "0$second"
                } else {
                    secondStr = second.toString()
                }

                return "$minuteStr:$secondStr"
            }
        }
    }
}
