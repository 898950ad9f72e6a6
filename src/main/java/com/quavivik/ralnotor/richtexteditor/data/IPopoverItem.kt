/*
 * Popover item contract: mutable checked flag plus its text format.
 */
package com.quavivik.ralnotor.richtexteditor.data

import org.wordpress.aztec.ITextFormat

open interface IPopoverItem {
    open var checked:Boolean
    open val textFormat:ITextFormat
}
