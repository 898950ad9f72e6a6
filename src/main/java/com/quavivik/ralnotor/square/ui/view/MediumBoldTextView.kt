/*
 * Text view that makes glyphs look medium-bold by drawing them with fill plus a thin stroke, whose
 * width comes from an XML attribute (default 0.9). Text longer than an optional maximum is cut and
 * "..." is appended; a maximum of 0 turns this off.
 */
package com.quavivik.ralnotor.square.ui.view

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.quavivik.ralnotor.square.R

class MediumBoldTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Read only at construction; setStrokeWidth changes the paint but not this field.
     */
    private var mStrokeWidth: Float = 0.9f
    private var mMaxLength: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.flippin_app_MediumBoldTextView, defStyleAttr, 0)
        mStrokeWidth = typedArray.getFloat(R.styleable.flippin_app_MediumBoldTextView_flippin_app_strokeWidth, 0.9f)
        mMaxLength = typedArray.getInt(R.styleable.flippin_app_MediumBoldTextView_flippin_app_mediumMaxLength, 0)
        paint.strokeWidth = mStrokeWidth
        paint.style = Paint.Style.FILL_AND_STROKE
        typedArray.recycle()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // For example, max 5 and "HelloWorld" give "Hello...", eight characters in all. Text set
        // by the superclass constructor arrives before init runs, while mMaxLength is still 0, so
        // it is not cut.
        if (mMaxLength != 0 && !text.isNullOrEmpty() && text.length > mMaxLength) {
            val newText = SpannableStringBuilder(text.subSequence(0, mMaxLength)).append("...")
            super.setText(newText, type)
        } else {
            super.setText(text, type)
        }
    }

    /**
     * Lets code change the stroke at run time; style is reset too, and invalidate redraws with the
     * new width.
     */
    fun setStrokeWidth(value: Float) {
        paint.strokeWidth = value
        paint.style = Paint.Style.FILL_AND_STROKE
        invalidate()
    }
}
