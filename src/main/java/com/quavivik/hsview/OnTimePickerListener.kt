package com.quavivik.hsview

/**
 * The hour (0 to 23) and minute a TimePicker shows after the user turned one of its wheels.
 */
interface OnTimePickerListener {
    fun onTimePickerChanged(hour: Int, minute: Int)
}
