/*
 * Hour-and-minute wheel selector without a date. Two WheelViews are filled with zero-padded
 * strings, 00–23 and 00–59. Their selections are kept as strings in selectedHour and
 * selectedMinute, and are turned back into ints when the listener is told. Each setter updates its
 * colour or selection fields and then calls refreshViewStyle, which pushes all of them onto the
 * wheels. The selection starts at the current clock time.
 */
package com.quavivik.hsview

import android.content.Context
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import utils.TimeUtils
import java.util.Calendar

// 时间选择的View,只包含时间不包含日期
class TimePicker(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private var hourView: WheelView? = null
    private var minuteView: WheelView? = null
    private var semicolon: TextView? = null
    private var textColorFocus = 0xFF028ACE.toInt()
    private var textColorNormal = 0xFFBBBBBB.toInt()
    private var lineColor = 0xFF83CDE6.toInt()

    //时间改变的回调接口
    var timePickerListener: OnTimePickerListener? = null

    /**
     * Pads to two digits, so 7 becomes "07" and 12 stays "12"; the wheel items use the same
     * format, so selectedItem matches an entry.
     */
    val doubleFigureString = { time : Int ->
        if (time < 10) "0" + time.toString() else time.toString()
    }
    /**
     * These are declared above init, so they are already set when initView calls refreshViewStyle.
     */
    private var selectedHour = doubleFigureString(TimeUtils.getHour(Calendar.getInstance()))
    private var selectedMinute = doubleFigureString(TimeUtils.getMinute(Calendar.getInstance()))

    init {
        initView()
    }
    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_time_picker, this)
        hourView = view.findViewById(R.id.view_time_picker_hour)
        hourView?.items = (0..23).map { doubleFigureString(it) }.toMutableList()
        hourView?.setOnWheelViewListener(object : WheelView.OnWheelViewListener {
            override fun onSelected(fromUser: Boolean, index: Int, item: String) {
                // Stores the item string, not the index; notifyTimeChanged parses it back, so "09"
                // becomes 9.
                selectedHour = item
                notifyTimeChanged()
            }
        })

        minuteView = view.findViewById(R.id.view_time_picker_minute)
        minuteView?.items = (0..59).map { doubleFigureString(it) }.toMutableList()
        minuteView?.setOnWheelViewListener(object : WheelView.OnWheelViewListener {
            override fun onSelected(fromUser: Boolean, index: Int, item: String) {
                selectedMinute = item
                notifyTimeChanged()
            }
        })
        semicolon = view.findViewById(R.id.view_time_picker_semicolon)
        refreshViewStyle()
    }

    private fun notifyTimeChanged() {
        timePickerListener?.onTimePickerChanged(selectedHour.toInt(), selectedMinute.toInt())
    }

    /**
     * Reapplies every style field and the current selection to both wheels and the separator;
     * every setter relies on this.
     */
    fun refreshViewStyle() {
        hourView?.lineColor = lineColor
        hourView?.setTextColor(textColorNormal, textColorFocus)
        hourView?.selectedItem = selectedHour

        minuteView?.lineColor = lineColor
        minuteView?.setTextColor(textColorNormal, textColorFocus)
        minuteView?.selectedItem = selectedMinute

        semicolon?.setTextColor(textColorFocus)
    }

    fun setTextColor(@ColorInt focusColor: Int, @ColorInt normalColor: Int) {
        textColorFocus = focusColor
        textColorNormal = normalColor
        refreshViewStyle()
    }

    /**
     * Values are padded but not range-checked, so an hour outside 0–23 or a minute outside 0–59
     * gives a string that is not among the wheel items.
     */
    fun setSelectedItem(hour: Int, minute: Int) {
        selectedHour = doubleFigureString(hour)
        selectedMinute = doubleFigureString(minute)
        refreshViewStyle()
    }

    fun setLineColor(@ColorInt color: Int) {
        lineColor = color
        refreshViewStyle()
    }

    /**
     * Replaces any timePickerListener already set with one that forwards to the lambda.
     */
    fun setTimeOnTimeChanged(onTimeChanged: (Int, Int) -> Unit) {
        timePickerListener = object : OnTimePickerListener {
            override fun onTimePickerChanged(hour: Int, minute: Int) {
                onTimeChanged(hour, minute)
            }
        }
    }
}
