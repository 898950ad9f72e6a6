package com.quavivik.ralnotor.square.ui.adapter

/**
 * Implemented by list items that report which view type a multi-type adapter should use for them.
 */
interface MutiTypeItem {
    fun getItemType():Int
}
