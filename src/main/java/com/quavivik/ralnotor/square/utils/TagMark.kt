package com.quavivik.ralnotor.square.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.square.R

/**
 * A topic tag in a post's text. Its text stays in the form the server reads, "#name[话题]#"
 * (TagUtils turns that form back into tags); it shows as the topic icon and the name in the tag
 * colour, and a tap on it gives the name to callBack.
 */
class TagMark(
        private val context: Context,
        private val name: String,
        private val tagDrawable: Int = R.drawable.flippin_app_icon_topic_blue,
        private val tagColor: Int = R.color.ralnotor_app_color_104781,
        private val callBack: (name: String) -> Unit = {}
) {

    fun getSpannableString(): Spannable {
        val text = "#$name[话题]#"
        val spannable = SpannableString(text)
        val drawable = ContextCompat.getDrawable(context, tagDrawable)
        spannable.setSpan(TagSpan(name, drawable, ContextCompat.getColor(context, tagColor)), 0, text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = callBack(name)
            override fun updateDrawState(ds: TextPaint) {}
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /** Draws the icon (as high as the text) and the name in place of the tag's text. */
    private class TagSpan(private val name: String, private val icon: Drawable?, private val color: Int)
        : ReplacementSpan(), IntegratedSpan, DataSpan {

        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val iconSize = if (icon != null) (paint.textSize).toInt() else 0
            return iconSize + paint.measureText(name).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                          bottom: Int, paint: Paint) {
            var left = x
            if (icon != null) {
                val size = paint.textSize.toInt()
                val iconTop = y - size + paint.fontMetricsInt.descent
                icon.setBounds(left.toInt(), iconTop, left.toInt() + size, iconTop + size)
                icon.draw(canvas)
                left += size
            }
            val oldColor = paint.color
            paint.color = color
            canvas.drawText(name, left, y.toFloat(), paint)
            paint.color = oldColor
        }
    }
}
