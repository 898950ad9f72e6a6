/*
 * Recording callbacks for amplitude and duration, plus record start and stop state codes.
 */
package com.quavivik.ralnotor.audiocomponent.core.listener

interface AudioRecordListener : AudioStateListener {
    fun onAmplitude(amplitude:Int)
    fun onDuration(duration:Long)
    companion object{
        val STATE_RECORD_START = 1
        val STATE_RECORD_STOP = 2
    }
}
