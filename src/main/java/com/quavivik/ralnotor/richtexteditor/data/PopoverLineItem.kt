/*
 * Line popover entry pairing icon and title resources with checked state and format.
 */
package com.quavivik.ralnotor.richtexteditor.data

import org.wordpress.aztec.AztecTextFormat

data class PopoverLineItem(
    val iconResId:Int,
    val titleResId:Int,
    override var checked:Boolean,
    override val textFormat:AztecTextFormat

) : IPopoverItem
