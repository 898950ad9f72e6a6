/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the
 * editor's movement method. A tap on an image tells the image's tapped listener, a tap on an audio
 * row tells the row where it was hit, a tap on a link tells the editor's link listener; anything
 * else moves the cursor as usual.
 */
package org.wordpress.aztec

import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import org.wordpress.aztec.spans.AztecAudioSpan
import org.wordpress.aztec.spans.AztecMediaSpan

object EnhancedMovementMethod : ArrowKeyMovementMethod() {

    override fun onTouchEvent(widget: TextView, text: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && widget.layout != null) {
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())

            val media = text.getSpans(Math.max(offset - 1, 0), Math.min(offset + 1, text.length), AztecMediaSpan::class.java)
                    .firstOrNull { layout.getLineForOffset(text.getSpanStart(it)) == line }
            if (media != null) {
                if (media is AztecAudioSpan) {
                    media.fireOnClickSpan(event.x.toInt(), event.y.toInt() + widget.scrollY)
                } else {
                    media.onClick()
                }
                return true
            }

            val link = text.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            val linkListener = (widget as? AztecText)?.onLinkTappedListener
            if (link != null && linkListener != null) {
                linkListener.onLinkTapped(link.url)
                return true
            }
        }
        return super.onTouchEvent(widget, text, event)
    }
}
