/*
 * A clickable text span that runs the given callback when tapped and draws its text in a fixed
 * color with no underline.
 */
package com.quavivik.hsrating.create

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CustomColorClickSpan(
    private val linkColor: Int,
    private val onClickAction: () -> Unit,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClickAction.invoke()
    }

    override fun updateDrawState(ds: TextPaint?) {
        ds?.color = linkColor
        ds?.isUnderlineText = false
    }
}
