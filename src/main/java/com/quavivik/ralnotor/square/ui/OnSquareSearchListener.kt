/*
 * Callbacks for when a search starts, given its input field, and when it ends.
 */
package com.quavivik.ralnotor.square.ui

import android.widget.EditText

interface OnSquareSearchListener {
    fun onSearchStart(edKey: EditText)
    fun onSearchEnd()
}
