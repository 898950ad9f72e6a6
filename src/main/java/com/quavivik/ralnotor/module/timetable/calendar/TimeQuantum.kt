package com.quavivik.ralnotor.module.timetable.calendar

/** The part of the day that the time table's cover picture shows. */
enum class TimeQuantum {
    MORNING, NOON, AFTERNOON, EVENING
}
