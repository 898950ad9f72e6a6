/*
 * Hook the host supplies to control audio use; AudioPlayerImpl calls willPlayAudio before every
 * playback.
 */
package com.quavivik.ralnotor.audiocomponent.core.interfaces

import android.content.Context

import com.quavivik.ralnotor.audiocomponent.core.AudioEngineType

interface IAudioChannelPermission {
    /**
     * 是否能够录制音频
     *
     * @return
     */
    fun allowedRecord(context: Context): Boolean

    /**
     * Notified before an engine of the given type is released.
     */
    fun willReleaseAudioEngine(context: Context?, audioEngineType: AudioEngineType, reason: String?)

    fun willPlayAudio(context: Context)

    /**
     * 是否听筒模式
     */
    fun isHeadsetMode(): Boolean
}
