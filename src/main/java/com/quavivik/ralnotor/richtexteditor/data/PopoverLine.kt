/*
 * Builds the two line-popover items, link then horizontal rule, each starting unchecked with its
 * icon, title and Aztec format.
 */
package com.quavivik.ralnotor.richtexteditor.data

import com.quavivik.ralnotor.richtexteditor.R

import org.wordpress.aztec.AztecTextFormat

class PopoverLine {
    val LINK= PopoverLineItem(
        R.drawable.richtexteditor_selector_popover_line_checked_link,
        R.string.richtexteditor_popover_line_item_link,
        false,
        AztecTextFormat.FORMAT_LINK
    )

    val HORIZONTAL_RULE= PopoverLineItem(
        R.drawable.richtexteditor_selector_popover_line_checked_line,
        R.string.richtexteditor_popover_line_item_line,
        false,
        AztecTextFormat.FORMAT_HORIZONTAL_RULE
    )

    /**
     * Each call makes a new list but holds this instance's same two item objects, so a checked
     * flag set through one list shows in later ones.
     */
    fun values(): List<PopoverLineItem> {
        return mutableListOf( LINK, HORIZONTAL_RULE )
    }
}
