package com.jalnovan.chatoyant.view.spedit

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import com.jalnovan.chatoyant.view.spedit.span.IntegratedSpan

/** Left and right arrows step over an [IntegratedSpan] in one press instead of into it. */
class DpadKeyEvent : KeyEventProxy {
    override fun onKeyEvent(keyEvent: KeyEvent, text: Editable): Boolean {
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        val start = Selection.getSelectionStart(text)
        if (start != Selection.getSelectionEnd(text)) return false
        return when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                val span = text.getSpans(start, start, IntegratedSpan::class.java)
                    .firstOrNull { text.getSpanEnd(it) == start && text.getSpanStart(it) < start }
                span != null && moveTo(text, text.getSpanStart(span))
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                val span = text.getSpans(start, start, IntegratedSpan::class.java)
                    .firstOrNull { text.getSpanStart(it) == start && text.getSpanEnd(it) > start }
                span != null && moveTo(text, text.getSpanEnd(span))
            }
            else -> false
        }
    }

    private fun moveTo(text: Editable, position: Int): Boolean {
        Selection.setSelection(text, position)
        return true
    }
}
