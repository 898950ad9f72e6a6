/*
 * Formats a duration given in seconds or in milliseconds as a zero-padded minutes:seconds string.
 */
package com.quavivik.ralnotor.util

class TimeTransformUtils {

    companion object{
        /**
         * 将原来秒数时间转化为分秒数formatMinuteSeconds（如：00:01这样的时间格式）
         */
        fun getSecondDurationTransform(duration: Int): String? {
            // Below one minute the seconds are padded directly; zero and negative input give
            // 00:00, and 7 gives 00:07.
            return if (duration < 1) "00:00" else if (duration < 10) "00:0$duration" else if (duration < 60) "00:$duration" else {
                // Minutes are never folded into hours, so 3725 gives 62:05 and the minute part can
                // grow past two digits.
                val formatMinute = duration / 60
                val formatSecond = duration % 60
                (if (formatMinute < 1) "00" else if (formatMinute < 10) "0$formatMinute" else formatMinute.toString()) + ":" + if (formatSecond < 1) "00" else if (formatSecond < 10) "0$formatSecond" else formatSecond.toString()
            }
        }

        /**
         * 将毫秒时间转化为分秒数formatMinuteSeconds（如：00:01这样的时间格式）
         */
        fun getMillisecondDurationTransform(duration: Long): String? {
            // Milliseconds are truncated to whole seconds, e.g. 1999 becomes 1 and gives 00:01;
            // the rest matches the seconds version.
            val second = duration / 1000
            return if (second < 1) "00:00" else if (second < 10) "00:0$second" else if (second < 60) "00:$second" else {
                val formatMinute = second / 60
                val formatSecond = second % 60
                (if (formatMinute < 1) "00" else if (formatMinute < 10) "0$formatMinute" else formatMinute.toString()) + ":" + if (formatSecond < 1) "00" else if (formatSecond < 10) "0$formatSecond" else formatSecond.toString()
            }
        }
    }
}
