package com.quavivik.ralnotor.discover.indicator.view

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.quavivik.ralnotor.discover.indicator.evaluator.SizeEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

/**
 * A tab title in bold whose colour (and size, in sp) goes from normal to selected as its page
 * comes in, and back as it leaves.
 */
class ColorTransitionPagerBoldTitleView(context: Context) : AppCompatTextView(context), IMeasurablePagerTitleView {

    var normalColor: Int = 0
    var selectedColor: Int = 0
    var normalTextSize: Float = 17f
    var selectedTextSize: Float = 17f

    init {
        gravity = Gravity.CENTER
        setSingleLine()
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(blend(selectedColor, normalColor, leavePercent))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, SizeEvaluatorHolder.eval(leavePercent, selectedTextSize, normalTextSize))
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(blend(normalColor, selectedColor, enterPercent))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, SizeEvaluatorHolder.eval(enterPercent, normalTextSize, selectedTextSize))
    }

    override fun getContentLeft(): Int = left + (width - textWidth()) / 2

    override fun getContentTop(): Int = top

    override fun getContentRight(): Int = getContentLeft() + textWidth()

    override fun getContentBottom(): Int = bottom

    private fun textWidth(): Int = paint.measureText(text.toString()).toInt()
}

/** The colour a fraction of the way from start to end, channel by channel. */
internal fun blend(start: Int, end: Int, fraction: Float): Int {
    fun channel(shift: Int): Int {
        val a = (start shr shift) and 0xff
        val b = (end shr shift) and 0xff
        return (a + (b - a) * fraction).toInt() and 0xff
    }
    return (channel(24) shl 24) or (channel(16) shl 16) or (channel(8) shl 8) or channel(0)
}
