/*
 * Declares isBreak, a Boolean check that implementers run against a given Spannable.
 */
package com.quavivik.ralnotor.square.utils

import android.text.Spannable

interface BreakableSpan {
    fun isBreak(s: Spannable) : Boolean
}
