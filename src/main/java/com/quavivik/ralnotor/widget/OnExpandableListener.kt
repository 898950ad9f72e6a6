/*
 * Callback that reports whether an expandable view is now expanded.
 */
package com.quavivik.ralnotor.widget

interface OnExpandableListener {
    fun onExpandViewClick(isExpand: Boolean)
}
