/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): a media
 * element of the editor (image, audio) drawn in place of one character, with its HTML attributes,
 * overlays (drawables drawn over it) and the listener told when it is deleted.
 */
package org.wordpress.aztec.spans

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.view.Gravity
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

abstract class AztecMediaSpan(
        val context: Context,
        private var drawable: Drawable?,
        var attributes: AztecAttributes = AztecAttributes(),
        var onMediaDeletedListener: AztecText.OnMediaDeletedListener? = null,
        editor: AztecText? = null
) : DynamicDrawableSpan(ALIGN_BOTTOM), IAztecSpan {

    /** The HTML tag of the element. */
    abstract val TAG: String

    /** The editor that shows the span. */
    var textView: AztecText? = editor

    /** True while the editor measures itself. */
    var measuring = false

    /** Room above and below a drawn media row. */
    val SPAN_TOP_BOTTOM_OFFSET: Int = (4 * context.resources.displayMetrics.density).toInt()

    private val overlays = ArrayList<Pair<Drawable, Int>>()

    override fun getDrawable(): Drawable? = drawable

    fun setDrawable(newDrawable: Drawable?) {
        drawable = newDrawable
        setInitBounds(newDrawable)
    }

    fun setInitBounds(d: Drawable?) {
        d?.setBounds(0, 0, Math.max(d.intrinsicWidth, 0), Math.max(d.intrinsicHeight, 0))
    }

    /** The drawable's size, made to fit the editor's width. */
    open fun adjustBounds(start: Int): Rect {
        val d = drawable ?: return Rect(0, 0, 0, 0)
        val view = textView
        val viewWidth = if (view == null) 0 else view.width - view.paddingLeft - view.paddingRight
        val maxWidth = if (viewWidth > 0) viewWidth else context.resources.displayMetrics.widthPixels
        var width = if (d.intrinsicWidth > 0) d.intrinsicWidth else d.bounds.width()
        var height = if (d.intrinsicHeight > 0) d.intrinsicHeight else d.bounds.height()
        if (width > maxWidth) {
            height = height * maxWidth / width
            width = maxWidth
        }
        return Rect(0, 0, width, height)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = adjustBounds(start)
        if (fm != null) {
            fm.ascent = -bounds.height()
            fm.descent = 0
            fm.top = fm.ascent
            fm.bottom = 0
        }
        return bounds.width()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable ?: return
        val bounds = adjustBounds(start)
        canvas.save()
        canvas.translate(x, (bottom - bounds.height()).toFloat())
        d.bounds = bounds
        d.draw(canvas)
        val out = Rect()
        for ((overlay, gravity) in overlays) {
            Gravity.apply(gravity, overlay.intrinsicWidth, overlay.intrinsicHeight, bounds, out)
            overlay.bounds = out
            overlay.draw(canvas)
        }
        drawState(canvas, bounds)
        canvas.restore()
    }

    /** Draws what a subclass shows over the media (an upload's progress). */
    protected open fun drawState(canvas: Canvas, bounds: Rect) {}

    fun setOverlay(index: Int, overlay: Drawable?, gravity: Int) {
        if (overlay == null) return
        if (index in overlays.indices) overlays[index] = Pair(overlay, gravity) else overlays.add(Pair(overlay, gravity))
    }

    fun clearOverlays() {
        overlays.clear()
    }

    /** The element as HTML: the tag with its attributes, less the editor's own id. */
    open fun getHtml(): String {
        val out = AztecAttributes(attributes)
        out.removeAttribute("aztec_id")
        return if (out.length == 0) "<$TAG>" else "<$TAG $out>"
    }

    fun onMediaDeleted() {
        onMediaDeletedListener?.onMediaDeleted(attributes)
    }

    /** The element was tapped. */
    abstract fun onClick()
}
