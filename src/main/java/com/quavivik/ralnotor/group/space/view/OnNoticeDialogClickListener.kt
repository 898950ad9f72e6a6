/*
 * Interface with one method, onUseSample, taking no arguments and returning nothing.
 */
package com.quavivik.ralnotor.group.space.view

interface   OnNoticeDialogClickListener {
    fun onUseSample()
}
