/*
 * Calendar extensions that read single fields. isToday compares year and day of year with the
 * current time.
 */
package com.quavivik.normandy.extension

import java.util.Calendar

/**
 * Now comes from Calendar.getInstance in the default time zone, while this calendar's fields use
 * its own zone.
 */
fun Calendar.isToday(): Boolean {
    val now = Calendar.getInstance()
    return this.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
        this.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
}

fun Calendar.second(): Int {
    return this.get(Calendar.SECOND)
}

fun Calendar.hourOfDay(): Int {
    return this.get(Calendar.HOUR_OF_DAY)
}

/**
 * HOUR is 12-hour, 0 to 11, so 15:00 gives 3 here and 15 from hourOfDay.
 */
fun Calendar.hour(): Int {
    return this.get(Calendar.HOUR)
}

fun Calendar.minute(): Int {
    return this.get(Calendar.MINUTE)
}
