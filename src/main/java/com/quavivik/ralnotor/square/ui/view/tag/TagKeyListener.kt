/*
 * Callbacks fired as an inline '#' tag starts, changes, ends or is dismissed.
 */
package com.quavivik.ralnotor.square.ui.view.tag

interface TagKeyListener {
    fun onTagStart()
    fun onTagChanged(tagName: String)
    fun onTagEnd(tagName: String?)
    fun onTagDismiss()
}
