/*
 * Draws each day cell of the month grid for the haibin CalendarView library by overriding its
 * MonthView hooks. onPreviewHook sizes the selection circle from the cell size before drawing;
 * onDrawSelected paints a filled circle behind the selected day, onDrawScheme a small dot below
 * centre for days that carry a scheme, and onDrawText the day number. Colours are read from
 * resources once at construction, while paints inherited from MonthView are recoloured on each
 * draw. The library passes x and y as the cell's offsets, and every centre here is found by adding
 * half the item width or height.
 */
package com.quavivik.ralnotor.module.timetable.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class CalendarMonthView constructor(context: Context) : MonthView(context) {

    private var mRadius = 0

    /**
     * 事务标记的小圆点大小
     */
    private val mPointRadius = DensityUtil.dip2px(context, 2f).toFloat()

    /**
     * 日期字段颜色
     */
    private var mDayColor : Int

    /**
     * 当前选中小球   当前天的背景颜色值
     */
    private var mSelectCurrentDayBgColor : Int

    /**
     * 当前选中小球   非当前天的背景颜色值
     */
    private var mSelectUnCurrentDayBgColor : Int

    /**
     * 选中当前天的时候，当前天文字颜色
     */
    private var mSelectCurrentDayTxtColor : Int

    init {
        mDayColor = context.resources.getColor(R.color.timetable_calendar_day_color)
        mSelectCurrentDayBgColor = context.resources.getColor(R.color.timetable_calendar_select_current_day_color)
        mSelectUnCurrentDayBgColor = context.resources.getColor(R.color.timetable_calendar_select_no_current_day_color)
        mSelectCurrentDayTxtColor = context.resources.getColor(R.color.timetable_calendar_current_day_txt_color)

        // Today's number is drawn in the same colour used for the selected-today circle.
        mCurDayTextPaint.setColor(context.resources.getColor(R.color.timetable_calendar_select_current_day_color))
    }

    override fun onPreviewHook() {
        // Circle radius is 0.42 of the smaller cell side, truncated: a 100 by 80 cell gives 80 *
        // 0.42 = 33.6, so 33.
        mRadius = (Math.min(mItemWidth, mItemHeight) * 0.42).toInt()
    }

    /**
     * The circle colour depends on whether the selected day is today; mSelectedPaint is shared, so
     * it is set on every call.
     */
    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean {
        if (calendar.isCurrentDay()) {
            mSelectedPaint.setColor(mSelectCurrentDayBgColor)
        } else {
            mSelectedPaint.setColor(mSelectUnCurrentDayBgColor)
        }
        val cx: Int = x + mItemWidth / 2
        val cy: Int = y + mItemHeight / 2
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), mSelectedPaint)
        if (hasScheme) {
            // The dot sits two thirds of the radius below the cell centre using integer division:
            // radius 33 gives 22 px below.
            val top = y + mItemHeight / 2 + mRadius * 2 / 3
            // On a selected day the dot uses the selected-text colour so it stands out against the
            // circle.
            mSchemePaint.setColor(mSelectCurrentDayTxtColor)
            mSchemePaint.setStyle(Paint.Style.FILL)
            canvas.drawCircle(cx.toFloat(), top.toFloat(), mPointRadius, mSchemePaint)
        }
        // The library uses this result to decide whether to also call onDrawScheme; false leaves
        // the dot drawn above as the only one.
        return false
    }


    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        val cx = x + mItemWidth / 2
        val top = y + mItemHeight / 2 + mRadius * 2 / 3
        mSchemePaint.setStyle(Paint.Style.FILL)
        // Unselected scheme dots use the selected-today circle colour, the same as today's number.
        mSchemePaint.setColor(mSelectCurrentDayBgColor)
        canvas.drawCircle(cx.toFloat(), top.toFloat(), mPointRadius, mSchemePaint)
    }

    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        val baselineY = mTextBaseLine + y
        val cx = x + mItemWidth / 2 - 1
        // Precedence is selected, then today, then current month; a day outside the current month
        // uses mOtherMonthTextPaint even when it has a scheme.
        if (isSelected) {
            canvas.drawText(calendar.getDay().toString(), cx.toFloat(), baselineY, mSelectTextPaint)
        } else if (hasScheme) {
            canvas.drawText(calendar.getDay().toString(), cx.toFloat(), baselineY,
                when (calendar.isCurrentDay()) {
                    true -> mCurDayTextPaint
                    false -> when (calendar.isCurrentMonth()) {
                        true -> mSchemeTextPaint
                        false -> mOtherMonthTextPaint
                    }
                })
        } else {
            canvas.drawText(calendar.getDay().toString(), cx.toFloat(), baselineY,
                when (calendar.isCurrentDay()) {
                    true -> mCurDayTextPaint
                    false -> when (calendar.isCurrentMonth()) {
                        true -> mCurMonthTextPaint
                        false -> mOtherMonthTextPaint
                    }
                })
        }
    }
}
