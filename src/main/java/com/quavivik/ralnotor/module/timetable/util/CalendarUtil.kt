/*
 * Turns week and month numbers into localized names from string arrays, and classifies the current
 * local time of day into a TimeQuantum.
 */
package com.quavivik.ralnotor.module.timetable.util

import android.content.Context
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.module.timetable.calendar.TimeQuantum
import java.util.Calendar

class CalendarUtil {

    companion object {

        /**
         * Thresholds in minutes since midnight: 420, 660, 900 and 1140.
         */
        private const val MORNING = 7 * 60
        private const val NOON = 11 * 60
        private const val AFTERNOON = 15 * 60
        private const val EVENING = 19 * 60

        fun convertToWeek(week: Int, ctx: Context?): String? {
            val stringArray = ctx?.resources?.getStringArray(R.array.week_array)
            // Returns null when ctx is null. Index 0 is returned when week is below 1 or the array
            // does not have exactly 7 entries.
            return if (stringArray?.size == 7 && week >= 1) stringArray[week] else stringArray?.get(0)
        }

        fun convertToMonth(month: Int, ctx: Context?): String? {
            val stringArray = ctx?.resources?.getStringArray(R.array.month_array)
            // Months are 1-based, so month 3 reads index 2. Index 0 is the fallback for month
            // below 1 or an array not of size 12.
            return if (stringArray?.size == 12 && month >= 1) stringArray[month - 1] else stringArray?.get(0)
        }

        fun getTimeQuantum(): TimeQuantum {
            val instance = Calendar.getInstance()
            // Minutes since midnight: 14:30 gives 870, which falls in the NOON band. Times before
            // 07:00 and from 19:00 onward fall through to EVENING.
            val currentHoursAndMonth = instance.get(Calendar.HOUR_OF_DAY) * 60 + instance.get(Calendar.MINUTE)
            return when {
                currentHoursAndMonth in MORNING..(NOON - 1) -> TimeQuantum.MORNING
                currentHoursAndMonth in NOON..(AFTERNOON - 1) -> TimeQuantum.NOON
                currentHoursAndMonth in AFTERNOON..(EVENING - 1) -> TimeQuantum.AFTERNOON
                else -> TimeQuantum.EVENING
            }
        }


    }
}
