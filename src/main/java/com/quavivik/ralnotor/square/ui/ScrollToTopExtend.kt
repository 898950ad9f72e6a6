/*
 * Declares a single scrollTop action that implementing classes provide.
 */
package com.quavivik.ralnotor.square.ui

interface ScrollToTopExtend {

    fun scrollTop()
}
