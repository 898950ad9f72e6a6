/*
 * Declares the two actions, close and enter, that a floating window's listener receives.
 */
package com.quavivik.ralnotor.live.flow

interface FlowCallback{
    fun onCloseAction()
    fun onEnterAction()
}
