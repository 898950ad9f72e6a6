package com.quavivik.ralnotor.square.ui.adapter

/**
 * Implemented by list items that report which view type a multi-type adapter should use for them.
 */
interface MutiTypeItem {
    fun getItemType():Int
}

/** The item's type, for the Kotlin callers that read it as a property. */
val MutiTypeItem.itemType: Int
    get() = getItemType()
