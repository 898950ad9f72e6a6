/*
 * Listener contract for showing or hiding the header bar.
 */
package com.quavivik.ralnotor.browser.listener

interface OnToggleHeaderBar {
    fun showOrHideHeaderBar(isShow:Boolean)
}
