/*
 * Listener contract through which a Boolean switches the header bar's immersive mode.
 */
package com.quavivik.ralnotor.browser.listener

interface OnHeaderBarSetImmersive {
    fun setHeaderBarImmersive(isShow: Boolean)
}
