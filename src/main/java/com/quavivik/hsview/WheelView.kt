package com.quavivik.hsview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A wheel of text items, one of them selected in the middle between two lines of lineColor; the
 * listener hears each item the user turns to.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {

    interface OnWheelViewListener {
        fun onSelected(fromUser: Boolean, index: Int, item: String)
    }

    private val linePaint = Paint().apply { strokeWidth = 2f }

    var items: MutableList<String> = mutableListOf()
        set(value) {
            field = value
            displayedValues = null
            minValue = 0
            maxValue = maxOf(0, value.size - 1)
            if (value.isNotEmpty()) displayedValues = value.toTypedArray()
        }

    var lineColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var selectedItem: String?
        get() = items.getOrNull(value)
        set(item) {
            val index = items.indexOf(item)
            if (index >= 0) value = index
        }

    init {
        wrapSelectorWheel = false
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        setWillNotDraw(false)
    }

    /**
     * The selected item in focusColor; the others, drawn by the platform wheel, in normalColor.
     */
    fun setTextColor(normalColor: Int, focusColor: Int) {
        setTextColor(normalColor)
        for (i in 0 until childCount) {
            (getChildAt(i) as? android.widget.EditText)?.setTextColor(focusColor)
        }
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener?) {
        setOnValueChangedListener { _, _, newVal ->
            items.getOrNull(newVal)?.let { listener?.onSelected(true, newVal, it) }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lineColor != 0) {
            linePaint.color = lineColor
            val row = height / 3f
            canvas.drawLine(0f, row, width.toFloat(), row, linePaint)
            canvas.drawLine(0f, row * 2, width.toFloat(), row * 2, linePaint)
        }
    }
}
