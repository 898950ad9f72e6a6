/*
 * Declares one callback that reports a success flag and an integer result.
 */
package com.quavivik.ralnotor.library.group.service

interface OnCheckStartLiveCallback {
    fun onStartLiveCallback(isSuccess: Boolean, result: Int)
}
