/*
 * Process-wide registry mapping string tags to dialog listeners; adding under an existing tag
 * replaces the old listener, unknown tags return null, and clear drops every entry.
 */
package com.quavivik.ralnotor.dialog

import com.quavivik.ralnotor.dialog.DialogActivity.OnDialogListener

object DialogListenerManager {
    private val dialogListenerMap = mutableMapOf<String, OnDialogListener>()

    fun addOnDialogListener(tag: String, listener: OnDialogListener) {
        dialogListenerMap[tag] = listener
    }

    fun removeDialogListener(tag: String) {
        dialogListenerMap.remove(tag)
    }

    fun getDialogListener(tag: String): OnDialogListener? {
        return dialogListenerMap[tag]
    }

    fun clear() {
        dialogListenerMap.clear()
    }

}
