/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): a text watcher that hands each change of the editor's text to its block handlers.
 */
package org.wordpress.aztec.watchers

import android.text.Editable
import android.text.TextWatcher
import org.wordpress.aztec.AztecText

class BlockElementWatcher(val visualEditor: AztecText) : TextWatcher {

    interface TextChangeHandler {
        fun handleTextChanged(text: CharSequence, start: Int, before: Int, count: Int)
    }

    private val handlers = ArrayList<TextChangeHandler>()

    fun add(handler: TextChangeHandler): BlockElementWatcher {
        handlers.add(handler)
        return this
    }

    fun install(text: AztecText): BlockElementWatcher {
        text.addTextChangedListener(this)
        return this
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        handlers.forEach { it.handleTextChanged(s, start, before, count) }
    }

    override fun afterTextChanged(s: Editable) {}
}
