package com.jalnovan.chatoyant.view.spedit

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text whose key events (keys sent to it, and a soft keyboard's deletes and the commits that
 * [handleCommitText] turns into keys) go to its [keyEventProxy] first; what the proxy handles the
 * text view does not do.
 */
open class SpXEditText : AppCompatEditText {

    var keyEventProxy: KeyEventProxy? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** The key a committed text stands for, or null to commit it as text only. */
    open fun handleCommitText(text: CharSequence): KeyEvent? = null

    private fun proxyKey(event: KeyEvent): Boolean {
        val editable = text ?: return false
        return keyEventProxy?.onKeyEvent(event, editable) == true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        proxyKey(event) || super.onKeyDown(keyCode, event)

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
                val key = handleCommitText(text)
                if (key != null && proxyKey(key)) return true
                return super.commitText(text, newCursorPosition)
            }

            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                if (beforeLength == 1 && afterLength == 0 && proxyKey(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))) {
                    return true
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
