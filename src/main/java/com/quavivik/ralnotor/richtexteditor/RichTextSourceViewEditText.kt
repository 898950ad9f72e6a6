/*
 * Subclass of Aztec's SourceViewEditText whose three constructors each pass their arguments to the
 * matching super constructor, then call setup with the attribute set, or null when none is given.
 */
package com.quavivik.ralnotor.richtexteditor

import android.content.Context
import android.util.AttributeSet

import org.wordpress.aztec.source.SourceViewEditText

class RichTextSourceViewEditText : SourceViewEditText {

    constructor(context: Context) : super(context) {
        setup(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setup(attrs)
    }
}
