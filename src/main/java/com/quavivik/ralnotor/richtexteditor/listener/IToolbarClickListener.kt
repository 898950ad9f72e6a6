/*
 * Callback contract with one method per toolbar action: style change, popover settings, image
 * insert and audio insert.
 */
package com.quavivik.ralnotor.richtexteditor.listener

import com.quavivik.ralnotor.richtexteditor.data.IPopoverItem

import org.wordpress.aztec.ITextFormat

interface IToolbarClickListener {
    fun onToolbarClickStyle(textFormat: ITextFormat)
    fun onToolbarClickPopoverSettings(popoverItem: IPopoverItem)
    fun onToolbarClickImage()
    fun onToolbarClickAudio()
}
