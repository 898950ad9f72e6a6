package com.quavivik.hsrating.legacy.view

/**
 * Told when the user expands or folds an [ExpandableFlowLayout].
 */
interface OnExpandableListener {
    fun onExpandViewClick(isExpand: Boolean)
}
