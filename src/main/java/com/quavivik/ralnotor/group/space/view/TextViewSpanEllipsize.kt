/*
 * Extends TextView so that, before each draw, text that runs past maxLines is cut at the last
 * visible character of the last allowed line and ended with three dots.
 */
package com.quavivik.ralnotor.group.space.view

import android.content.Context
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView

class TextViewSpanEllipsize @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
    
    override fun onDraw(canvas:Canvas) {
        try {
            if(lineCount>=maxLines){
                val text = getText()
                val lastChar = layout.getLineVisibleEnd(maxLines - 1)
                if(text.length > lastChar){
                    val ssb = SpannableStringBuilder()
                    // Four characters before the visible end are dropped to make room for the
                    // dots; an end below 4 throws, and the empty catch then draws the text
                    // unchanged.
                    ssb.append(text.subSequence(0,lastChar-4)).append("...")
                    setText(ssb)
                }
            }
        } catch (e: Exception) {
        }

        super.onDraw(canvas)
    }


}
