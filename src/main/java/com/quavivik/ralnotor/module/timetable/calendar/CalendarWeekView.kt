/*
 * Draws each day cell of a single week row for the haibin CalendarView library by overriding its
 * WeekView hooks, in the same style as the month grid renderer. No y is passed, so vertical
 * positions come from half the item height plus half of mWeekHeightOffset. onPreviewHook sizes the
 * selection circle before drawing; onDrawSelected paints the circle and, for scheme days, a dot;
 * onDrawScheme paints the dot for unselected scheme days; onDrawText paints the day number. Unlike
 * the month renderer, mCurDayTextPaint is not recoloured here, so today's number keeps the
 * library's paint colour.
 */
package com.quavivik.ralnotor.module.timetable.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class CalendarWeekView constructor(context: Context) : WeekView(context) {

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
    }

    override fun onPreviewHook() {
        // Radius is 0.42 of the smaller cell side, truncated: a 100 by 80 cell gives 33.
        mRadius = (Math.min(mItemWidth, mItemHeight) * 0.42).toInt()
    }

    /**
     * The circle colour depends on whether the selected day is today; the shared mSelectedPaint is
     * set on every call.
     */
    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean): Boolean {
        if (calendar.isCurrentDay()) {
            mSelectedPaint.setColor(mSelectCurrentDayBgColor)
        } else {
            mSelectedPaint.setColor(mSelectUnCurrentDayBgColor)
        }
        val cx = x + mItemWidth / 2
        // Vertical centre, for example item height 80 and offset 10: 40 + 5 = 45.
        val cy = mItemHeight / 2 + mWeekHeightOffset / 2
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), mSelectedPaint)
        if (hasScheme) {
            // Dot centre sits two thirds of the radius below the centre: radius 33, height 80,
            // offset 10 gives 40 + 22 + 5 = 67.
            val top = mItemHeight / 2 + mRadius * 2 / 3 + mWeekHeightOffset / 2
            mSchemePaint.setColor(mSelectCurrentDayTxtColor)
            mSchemePaint.setStyle(Paint.Style.FILL)
            canvas.drawCircle(cx.toFloat(), top.toFloat(), mPointRadius, mSchemePaint)
        }
        // False tells the library not to call onDrawScheme for this cell as well, so the dot drawn
        // above is the only one.
        return false
    }

    /**
     * 绘制标记的事件
     *
     * @param canvas          canvas
     * @param calendar        日历calendar
     * @param x               日历Card x起点坐标
     */
    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int) {
        val cx = x + mItemWidth / 2
        val top = mItemHeight / 2 + mRadius * 2 / 3 + mWeekHeightOffset / 2
        mSchemePaint.setStyle(Paint.Style.FILL)
        // Unselected scheme dots use the selected-today circle colour.
        mSchemePaint.setColor(mSelectCurrentDayBgColor)
        canvas.drawCircle(cx.toFloat(), top.toFloat(), mPointRadius, mSchemePaint)
    }

    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean, isSelected: Boolean) {
        // The baseline is shifted by the same half offset as the circle, so the number stays
        // centred in it.
        val baselineY = mTextBaseLine + mWeekHeightOffset / 2
        val cx = x + mItemWidth / 2 - 1
        // Precedence is selected, then today, then current month; a day outside the current month
        // uses mOtherMonthTextPaint even with a scheme.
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
