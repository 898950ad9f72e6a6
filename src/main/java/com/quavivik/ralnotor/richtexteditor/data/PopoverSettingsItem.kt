/*
 * Settings popover entry whose icon, title, checked and enabled values can change after creation.
 */
package com.quavivik.ralnotor.richtexteditor.data

import org.wordpress.aztec.AztecTextFormat

data class PopoverSettingsItem(
    var iconResId:Int,
    var titleResId:Int,
    override var checked:Boolean,
    override val textFormat:AztecTextFormat,
    var isEnable:Boolean
) : IPopoverItem
