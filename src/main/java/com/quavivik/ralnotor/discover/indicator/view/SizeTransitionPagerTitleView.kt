package com.quavivik.ralnotor.discover.indicator.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.quavivik.ralnotor.discover.indicator.evaluator.SizeEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

/**
 * A tab title whose text size (sp) and colour go from normal to selected as its page comes in,
 * and back as it leaves.
 */
class SizeTransitionPagerTitleView(context: Context) : AppCompatTextView(context), IMeasurablePagerTitleView {

    var normalColor: Int = 0
    var selectedColor: Int = 0
    var normalSize: Float = 15f
    var selectedSize: Float = 18f

    init {
        gravity = Gravity.CENTER
        setSingleLine()
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(blend(selectedColor, normalColor, leavePercent))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, SizeEvaluatorHolder.eval(leavePercent, selectedSize, normalSize))
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(blend(normalColor, selectedColor, enterPercent))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, SizeEvaluatorHolder.eval(enterPercent, normalSize, selectedSize))
    }

    override fun getContentLeft(): Int = left + (width - paint.measureText(text.toString()).toInt()) / 2

    override fun getContentTop(): Int = top

    override fun getContentRight(): Int = getContentLeft() + paint.measureText(text.toString()).toInt()

    override fun getContentBottom(): Int = bottom
}
