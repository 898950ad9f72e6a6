/*
 * Registers itself on the given EditText when built and snapshots the text before each change;
 * afterwards it stores the new text in inputLast and, only if it differs from the snapshot, marks
 * content as changed and notifies the callback.
 */
package com.quavivik.ralnotor.richtext.business.base.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 富文本内容变换监听
 */
class RichTextItemWatcher(
    val watchView: EditText,
    val checkCallback: WatcherCheckBlock? = null
) : TextWatcher {

    private var inputBefore: String? = null
    var inputLast: String = ""

    private var textChange = false

    private var contentChange = false

    init {
        watchView.addTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable?) {
        val newInputStr = watchView.editableText.toString()
        inputLast = newInputStr

        // Replacing text with identical text fires no callback.
        if (inputBefore != newInputStr) {
            contentChange = true
            checkCallback?.onWatcherCheckBlockCallback(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        inputBefore = watchView.editableText.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        textChange = true
    }

    interface WatcherCheckBlock {
        fun onWatcherCheckBlockCallback(watcher: RichTextItemWatcher)
    }
}
