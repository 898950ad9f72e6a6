/*
 * Builds titles prefixed with small tag icons and supplies two custom spans that draw them.
 * buildTagSpan turns boolean flags in a JSON object into icons and appends the title last. Each
 * icon comes from getImageSpan as a one-character string carrying a CenterAlignImageSpan.
 * CenterAlignImageSpan centres an icon on the text line instead of sitting it on the baseline,
 * while ImageBackgroundSpan draws white text over a stretchable badge of fixed height.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import com.quavivik.ralnotor.discover.R
import com.quavivik.imagerequest.utils.ScreenUtils
import org.json.JSONObject

class SpanHelper {

    companion object {

        fun buildTagSpan(context: Context, title: String? = "", data: JSONObject?, showPayTag: Boolean = true): SpannableStringBuilder {
            val builder = SpannableStringBuilder()
            try {
                // With no data the title is returned as is, without icons.
                if (data == null) {
                    builder.append(title)
                    return builder
                }

                val isVip = data.optBoolean("isVip")
                val isStick = data.optBoolean("isStick")
                val isRecommend = data.optBoolean("isRecommend")
                val isCharge = data.optBoolean("isCharge")

                // At most one of the top and recommend icons is shown, and top wins when both
                // flags are set; the order is then top or recommend, vip, pay, each followed by a
                // space.
                if (isStick || isRecommend) {
                    if (isStick) {
                        builder.append(getImageSpan(context, R.drawable.discover_ancient_tag_top))
                        builder.append(" ")
                    } else if (isRecommend) {
                        builder.append(getImageSpan(context, R.drawable.discover_ancient_tag_recommend))
                        builder.append(" ")
                    }
                }

                if (isVip) {
                    builder.append(getImageSpan(context, R.drawable.discover_ancient_tag_v))
                    builder.append(" ")
                }

                // The pay icon needs both isCharge and showPayTag.
                if (isCharge && showPayTag) {
                    builder.append(getImageSpan(context, R.drawable.discover_ancient_tag_pay))
                    builder.append(" ")
                }

            } catch (e: java.lang.Exception) {
                // If building an icon throws, the icons already appended are kept and the title is
                // still appended below.
                e.printStackTrace()
            }

            builder.append(title)
            return builder
        }

        /**
         * Bounds are set to the drawable's intrinsic size, which ImageSpan uses for the width and
         * height of the span; the span covers only the first character of tag.
         */
        fun getImageSpan(context: Context, imageRes: Int, tag: String = "`"): SpannableString {
            val spannableString = SpannableString(tag)
            val d = context.resources.getDrawable(imageRes)
            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            spannableString.setSpan(CenterAlignImageSpan(d), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannableString
        }
    }

    class CenterAlignImageSpan(drawable: Drawable) : ImageSpan(drawable) {

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val b = getDrawable()
            val fm = paint.getFontMetricsInt()
            // Centres the drawable between the ascent and descent around baseline y: with y 40,
            // ascent -30, descent 8 and a 20-pixel drawable, (40+8+40-30)/2 = 29, minus 10 gives
            // 19, so the icon spans 19 to 39.
            val transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2//计算y方向的位移
            // save and restore keep the translation from affecting anything drawn after this span.
            canvas.save()
            canvas.translate(x, transY.toFloat())//绘制图片位移一段距离
            b.draw(canvas)
            canvas.restore()
        }
    }


    class ImageBackgroundSpan(val context: Context) : ReplacementSpan() {
        private var textColor: Int = 0
        /**
         * Badge height in pixels, taken from 18sp, independent of the height of the line.
         */
        private var height: Int = 0
        private var ninePatchDrawable: NinePatchDrawable

        init {
            ninePatchDrawable = context.resources.getDrawable(R.drawable.discover_list_tag_category_nine) as NinePatchDrawable
            textColor = context.resources.getColor(android.R.color.white);
            height = ScreenUtils.sp2px(context, 18f)
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            paint.isAntiAlias = true
            paint.color = textColor
            // The text size is set before getFontMetricsInt below, so the centring uses the
            // metrics of the 10sp size.
            paint.textSize = ScreenUtils.sp2px(context, 10f).toFloat()
            // The rectangle spans the measured text width and the full line from top to bottom;
            // only its vertical band is narrowed to height below.
            val rectF = RectF(x, top.toFloat(), x + measureText(paint, text, start, end), bottom.toFloat())
            // The badge is height pixels tall with its top at top + (bottom - top - height) / 2. For
            // example, top 0, bottom 60 and height 36 place it from 12 to 48.
            ninePatchDrawable.bounds = Rect(rectF.left.toInt(), rectF.top.toInt() + (rectF.bottom.toInt() - rectF.top.toInt() - height) / 2, rectF.right.toInt(), rectF.top.toInt() + (rectF.bottom.toInt() - rectF.top.toInt() - height) / 2 + height)
            ninePatchDrawable.draw(canvas)

            val fm = paint.getFontMetricsInt()
            // The text is shifted up by transY and drawn 2 pixels below the baseline: with y 40,
            // ascent -30, descent 8 and badge bottom 48, 29 - 24 = 5, so the baseline lands at 42
            // - 5 = 37.
            val transY = (y + fm.descent + y + fm.ascent) / 2 - ninePatchDrawable.getBounds().bottom / 2//计算y方向的位移
            canvas.save()
            canvas.translate(0f, -transY.toFloat())//绘制图片位移一段距离
            canvas.drawText(text, start, end, x, y.toFloat() + 2, paint)
            canvas.restore()
        }

        private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
            return paint.measureText(text, start, end)
        }

        /**
         * The reported width is the rounded text width with no padding, and fm is left untouched,
         * so the line keeps the height of the surrounding text.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            return Math.round(paint.measureText(text, start, end))
        }
    }
}
