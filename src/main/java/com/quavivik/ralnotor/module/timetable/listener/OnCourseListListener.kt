/*
 * Callbacks for the course list tab: red-dot visibility and whether earlier data exists.
 */
package com.quavivik.ralnotor.module.timetable.listener

/**
 * 课表tab 监听
 */
interface OnCourseListListener {

    fun setRedDotRead(isShow: Boolean)

    fun setHasPrevData(hasPrev: Boolean)

}
