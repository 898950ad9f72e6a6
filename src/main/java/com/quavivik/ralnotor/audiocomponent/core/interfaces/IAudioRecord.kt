/*
 * Recording contract; start and stop return the recorder itself for chaining, and AudioRecordImpl
 * backs each start with a fresh engine.
 */
package com.quavivik.ralnotor.audiocomponent.core.interfaces

import android.content.Context

import com.quavivik.ralnotor.audiocomponent.core.listener.AudioRecordListener

interface IAudioRecord {

    /**
     * 录制音频
     *
     * @param context
     * @param outputFilePath
     * @param audioRecordListener
     */
    fun startRecord(context: Context, outputFilePath: String, audioRecordListener: AudioRecordListener?): IAudioRecord

    /**
     * 停止音频
     */
    fun stopRecord(): IAudioRecord

    fun reset()

    fun isInitialized(): Boolean
}
