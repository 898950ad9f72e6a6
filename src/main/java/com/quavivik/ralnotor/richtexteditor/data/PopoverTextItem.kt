/*
 * Text popover entry with one icon resource, no title, plus checked state and format.
 */
package com.quavivik.ralnotor.richtexteditor.data

import org.wordpress.aztec.AztecTextFormat

data class PopoverTextItem(val resId:Int,
                           override var checked:Boolean,
                           override val textFormat:AztecTextFormat
) : IPopoverItem
