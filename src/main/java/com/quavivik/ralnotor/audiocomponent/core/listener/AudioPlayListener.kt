/*
 * Playback callbacks for duration and completion, plus play start and stop state codes.
 */
package com.quavivik.ralnotor.audiocomponent.core.listener

interface AudioPlayListener : AudioStateListener {
    fun onDuration(duration: Long)
    fun onComplete()
    companion object{
        val STATE_PLAY_START = 3
        val STATE_PLAY_STOP = 4
    }
}
