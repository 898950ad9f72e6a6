/*
 * Player contract implemented by AudioPlayerImpl, where the query methods return false, 0 or an
 * empty key once playback has ended, until play is called again.
 */
package com.quavivik.ralnotor.audiocomponent.core.interfaces

import android.content.Context

import com.quavivik.ralnotor.audiocomponent.core.listener.AudioPlayListener

interface IAudioPlayer {
    /**
     * @param context
     * @param sourceFilePath
     * @param audioPlayListener
     */
    fun play(context: Context, sourceFilePath: String, audioPlayListener: AudioPlayListener?)

    /**
     * 停止音频
     */
    fun stop()

    fun isPlaying(context: Context): Boolean

    fun getDuration(): Long

    fun getAudioKey(context: Context): String

    fun reset()

    fun isInitialized(): Boolean
}
