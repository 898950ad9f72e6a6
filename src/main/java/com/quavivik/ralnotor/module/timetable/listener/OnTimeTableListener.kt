/*
 * Contract for switching between list and calendar views, plus the fragment tags and mode codes
 * they share.
 */
package com.quavivik.ralnotor.module.timetable.listener

interface OnTimeTableListener {

    fun switchMode(currentMode: Int)

    fun setRedDotRead(isShow: Boolean)

    companion object {

        const val TAG_LIST = "TAG_COURSE_LIST"
        const val TAG_CALENDAR = "TAG_COURSE_CALENDAR"

        // Mode codes are saved to preferences, so their values must stay stable.
        const val MODE_LIST = 1
        const val MODE_CALENDAR = 2

    }

}
