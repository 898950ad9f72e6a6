/*
 * A single ITextFormat value, FORMAT_NONE, whose name is its constant name.
 */
package com.quavivik.ralnotor.richtexteditor.data

import org.wordpress.aztec.ITextFormat

enum class RichTextToolbarTextFormat : ITextFormat {
    FORMAT_NONE;

    override fun getName(): String {
        return this.name
    }
}
