/*
 * Holds one Handler on the main looper, so code on any thread can run Runnables on the main
 * thread: at once, after a delay, ahead of queued messages, or cancelled while still pending.
 */
package com.quavivik.ralnotor.square.utils

import android.os.Handler
import android.os.Looper
import android.os.Message

object MainHandler{

    val handler: Handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelay(delayMills: Long, runnable: Runnable) {
        handler.postDelayed(runnable, delayMills)
    }

    fun sendAtFrontOfQueue(runnable: Runnable) {
        handler.sendMessageAtFrontOfQueue(
            Message.obtain(handler, runnable)
        )
    }

    fun remove(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

}
