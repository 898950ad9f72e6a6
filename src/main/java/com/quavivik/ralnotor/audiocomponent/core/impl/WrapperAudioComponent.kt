/*
 * Holds the current AudioComponent shared by the player and recorder subclasses. It creates the
 * engine through AudioEngineManager on construction and replaces it on each
 * buildNewAudioComponent. resetAllByNativeStop forgets the engine and gives up focus.
 * releaseAudioEngine does the same and then asks the manager to release the engine for the
 * context.
 */
package com.quavivik.ralnotor.audiocomponent.core.impl

import android.content.Context
import android.util.Log

import com.quavivik.ralnotor.audio.AudioComponent
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineType

/**
 * Open so subclasses can reach mAudioComponent and rebuild it per operation.
 */
open class WrapperAudioComponent
/**
 * 创建每一个音频引擎时 必须绑定 音频组件的生命周期
 * 否则 音频组件销毁时，要在页面销毁的方法里面手动销毁
 *
 * @param context
 */
(val context: Context,
 engineType: AudioEngineType) {
    /**
     * 当前音频引擎
     */
    protected var mAudioComponent: AudioComponent? = null

    // Builds an engine at once, so isInitialized is true right after construction when the manager
    // returns one.
    init {
        buildNewAudioComponent(context, engineType)
    }

    /**
     * 置空音频引擎并放弃音频焦点
     *
     * @param context
     * @param reason
     * 用于排错
     */
    fun resetAllByNativeStop(context: Context?, reason: String?) {
        Log.d("WrapperAudioComponent", "WrapperAudioComponent: " + this + " will resetAllByNativeStop by context: " + context + ", reason: " + reason)
        // This only drops the reference; the engine object itself is not stopped or released here.
        mAudioComponent = null
        AudioEngineManager.requestAudioFocus(false)
    }

    fun buildNewAudioComponent(context: Context, engineType: AudioEngineType) {

        // Overwrites any earlier reference; a null from the manager leaves the wrapper
        // uninitialized.
        mAudioComponent = AudioEngineManager.createAudioEngine(context, engineType)
    }

    /**
     * 销毁引擎
     *
     * 音频组件销毁时 未经AudioEngineManager容器管理的业务方，请自行保证 进行此方法的手动调用。
     *
     * @param context
     */
    fun releaseAudioEngine(context: Context) {
        // Public entry point that supplies a fixed reason for logging.
        releaseAudioEngine(context, "maybe object destroy")
    }

    private fun releaseAudioEngine(context: Context, reason: String) {
        // Clears the local reference first, so the wrapper stops using the engine before the
        // manager releases it.
        resetAllByNativeStop(context, reason)
        AudioEngineManager.releaseAudioEngine(context, "WrapperAudioComponent: $this will releaseAudioEngine: $reason")

    }
}
