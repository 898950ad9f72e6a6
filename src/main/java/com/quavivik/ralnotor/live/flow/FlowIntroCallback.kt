/*
 * Declares the single close action that the floating-window intro overlay reports.
 */
package com.quavivik.ralnotor.live.flow

interface FlowIntroCallback{
    fun onCloseAction()
}
