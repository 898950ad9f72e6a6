/*
 * Builds the text-style popover items, each unchecked and tied to one Aztec format. Every
 * PopoverText instance owns its own item objects, so checked flags set on them stay with that
 * instance. values() lists six of the seven items in declaration order.
 */
package com.quavivik.ralnotor.richtexteditor.data

import com.quavivik.ralnotor.richtexteditor.R

import org.wordpress.aztec.AztecTextFormat

class PopoverText {
    val BOLD= PopoverTextItem(
        R.drawable.richtexteditor_selector_popover_text_bold,
        false,
        AztecTextFormat.FORMAT_BOLD
    )

    val STRIKETHROUGH= PopoverTextItem(
        R.drawable.richtexteditor_selector_popover_text_strikethrough,
        false,
        AztecTextFormat.FORMAT_STRIKETHROUGH
    )
    
    val QUOTE= PopoverTextItem(
        R.drawable.richtexteditor_selector_popover_text_blockquote,
        false,
        AztecTextFormat.FORMAT_QUOTE
    )
    
    val HEADING_1= PopoverTextItem(
        R.drawable.richtexteditor_selector_popover_text_h_1,
        false,
        AztecTextFormat.FORMAT_HEADING_1
    )
    
    val HEADING_2= PopoverTextItem(
        R.drawable.richtexteditor_selector_popover_text_h_2,
        false,
        AztecTextFormat.FORMAT_HEADING_2
    )
    
    val HEADING_3= PopoverTextItem(
        R.drawable.richtexteditor_selector_popover_text_h_3,
        false,
        AztecTextFormat.FORMAT_HEADING_3
    )

    // not part of values()
    val HEADING= PopoverTextItem(
        R.drawable.richtexteditor_selector_popover_text_h,
        false,
        AztecTextFormat.FORMAT_HEADING_2
    )

    /**
     * HEADING shares FORMAT_HEADING_2 with HEADING_2 but has another icon, so the two are unequal
     * as data objects, yet matching by textFormat alone cannot tell them apart. Each call returns
     * a new list holding the same item objects.
     */
    fun values():List<PopoverTextItem> {
        return mutableListOf( BOLD, STRIKETHROUGH, QUOTE, HEADING_1, HEADING_2, HEADING_3 )
    }
}
