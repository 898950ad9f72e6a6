/*
 * Shows one line or block of template text inside a RelativeLayout box. layoutTemplate places the
 * box by margins and sets the inner TextView's position and gravity from an alignment name.
 * styleTemplate sets lines, colour, pixel size, strike-through and bold. bindTemplate sets the
 * hint and text, and changeFocus swaps the TextView background between the SDK's focus drawable
 * and an unfocused one. The debug option adds a clickable overlay that logs the box geometry.
 */
package com.quavivik.ralnotor.fission.template.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.fission.template.R
import com.quavivik.ralnotor.fission.template.TemplateSDK
import com.quavivik.ralnotor.fission.template.parser.TemplateParser

class TemplateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val textView: TextView = TextView(context)

    init {
        addView(textView)
    }

    /**
     * Focusability is set on the container, but the background change goes on the inner TextView.
     */
    fun changeFocus(focused: Boolean) {
        isFocusable = focused
        if (focused) {
            textView.setBackgroundResource(TemplateSDK.INSTANCE.templateOptions
                .focusTextDrawable)
        } else {
            textView.setBackgroundResource(R.drawable.cc_template_text_unfocused)
        }
    }

    /**
     * The view must already have layout params, since width and height are assigned without a null
     * check.
     */
    fun layoutTemplate(x: Int, y: Int, width: Int, height: Int, textAlign: String) {
        (layoutParams as? LayoutParams)?.leftMargin = x
        (layoutParams as? LayoutParams)?.topMargin = y
        layoutParams.width = width
        layoutParams.height = height

        // Wrap-content lets the TextView size itself to its text, so the rules below decide where
        // it sits within the box.
        textView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT
        )
        (textView.layoutParams as? LayoutParams)?.removeRule(ALIGN_PARENT_LEFT)
        (textView.layoutParams as? LayoutParams)?.removeRule(ALIGN_PARENT_RIGHT)
        (textView.layoutParams as? LayoutParams)?.removeRule(CENTER_IN_PARENT)
        (textView.layoutParams as? LayoutParams)?.removeRule(CENTER_HORIZONTAL)
        (textView.layoutParams as? LayoutParams)?.removeRule(CENTER_VERTICAL)

        // For example, TEXT_ALIGN_RIGHT gives right gravity, pins the TextView to the right edge
        // and centres it vertically. Any unrecognised value falls through to the same left layout
        // as TEXT_ALIGN_LEFT.
        if (textAlign == TemplateParser.TEXT_ALIGN_LEFT) {
            textView.gravity = Gravity.LEFT
            (textView.layoutParams as? LayoutParams)?.addRule(ALIGN_PARENT_LEFT)
            (textView.layoutParams as? LayoutParams)?.addRule(CENTER_VERTICAL)
        } else if (textAlign == TemplateParser.TEXT_ALIGN_CENTER) {
            textView.gravity = Gravity.CENTER
            (textView.layoutParams as? LayoutParams)?.addRule(CENTER_IN_PARENT)
        } else if (textAlign == TemplateParser.TEXT_ALIGN_RIGHT) {
            textView.gravity = Gravity.RIGHT
            (textView.layoutParams as? LayoutParams)?.addRule(ALIGN_PARENT_RIGHT)
            (textView.layoutParams as? LayoutParams)?.addRule(CENTER_VERTICAL)
        } else {
            textView.gravity = Gravity.LEFT
            (textView.layoutParams as? LayoutParams)?.addRule(ALIGN_PARENT_LEFT)
            (textView.layoutParams as? LayoutParams)?.addRule(CENTER_VERTICAL)
        }

        if (TemplateSDK.INSTANCE.templateOptions.debug) {
            val debugView = View(context)
            debugView.setBackgroundResource(R.drawable.cc_template_debug_rect_text)
            debugView.setOnClickListener(OnClickListener {
                LogUtils.d(
                    "cc_template_tag",
                    "(x, y) = ($x, $y), (w ,h)= ($width, $height)"
                )
            })
            addView(debugView, LayoutParams(width, height))
        }
    }

    fun styleTemplate(
        maxLines: Int = 1,
        maxLength: Int = Int.MAX_VALUE,
        textColor: Int,
        textSize: Float,
        styles: Set<String>?
    ) {
        textView.maxLines = maxLines
        // The flags start from anti-aliasing alone and replace the paint's flags at the end, so
        // strike-through from an earlier call is cleared unless it is requested again.
        var paintFlags = Paint.ANTI_ALIAS_FLAG
        if (maxLines == 1) {
            textView.isSingleLine = true
        }

        // The hint uses the text colour, so the placeholder looks the same as real text.
        textView.setHintTextColor(textColor)
        textView.setTextColor(textColor)
        var textStyle = Typeface.NORMAL
        // The size is taken as raw pixels, with no scaling for density or the user's font size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // A null or empty set leaves plain anti-aliased text, and unknown entries are ignored. For
        // example, a set with TEXT_STYLE_BOLD and TEXT_STYLE_LINETHROUGH gives ANTI_ALIAS_FLAG or
        // STRIKE_THRU_TEXT_FLAG plus Typeface.BOLD.
        styles?.forEach { style ->
            if (style == TemplateParser.TEXT_STYLE_NORMAL) {
                // do nothing
            } else if (style == TemplateParser.TEXT_STYLE_LINETHROUGH) {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else if (style == TemplateParser.TEXT_STYLE_BOLD) {
                textStyle = textStyle or Typeface.BOLD
            }
        }
        textView.paint.flags = paintFlags
        textView.setTypeface(Typeface.defaultFromStyle(textStyle))
    }

    /**
     * The hint shows only while the text is empty, which includes null text.
     */
    fun bindTemplate(placeHolder: String?, text: String?) {
        textView.hint = placeHolder
        textView.text = text
    }
}
