package com.quavivik.ralnotor.audiocomponent.core.interfaces

import android.content.Context

import com.quavivik.ralnotor.audio.AudioComponent
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineType

/**
 * createAudioEngine returns a non-null engine. Wrappers still hold it as nullable because they
 * drop it on every stop, error or completion.
 */
interface IAudio {
    /**
     * 音频引擎初始化函数
     *
     * @param app 传入Application即可
     */
    fun initAudio(app: Context)

    /**
     * 终止音频引擎
     */
    fun terminateAudio()

    /**
     * 获取当前音频引擎的类型
     */
    fun getCurrentAudioEngineType(): AudioEngineType

    /**
     * 停止录音
     *
     * @param context
     */
    fun stopAudioRecord(context: Context?, reason: String?)

    /**
     * 创建音频引擎
     *
     * @param context
     * @param type
     *
     * @return
     */
    fun createAudioEngine(context: Context, type: AudioEngineType): AudioComponent?

    /**
     * 释放音频引擎
     *
     * @param context
     * @param reason
     */
    fun releaseAudioEngine(context: Context?, reason: String?)

    /**
     * The context and url together identify which player to delete.
     */
    fun deleteAudioPlayer(context: Context?, url: String?)

}
