package com.quavivik.ralnotor.audiocomponent.core

/**
 * 音频引擎类型
 */
enum class AudioEngineType{
    /**
     * 定义音频播放引擎
     */
    PLAYER,
    /**
     * 定义音频录制引擎
     */
    RECORD
}
