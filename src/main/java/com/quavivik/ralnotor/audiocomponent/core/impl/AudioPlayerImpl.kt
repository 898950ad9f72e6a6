/*
 * Plays an audio file through the current AudioComponent and passes its callbacks on to the
 * caller's listener. Each play first notifies the optional channel-permission hook, then builds a
 * fresh player engine, sets the source file and starts it. Completion, state 4 and any error drop
 * the engine through resetAllByNativeStop. After that, the query methods return their defaults
 * until the next play. Audio focus is requested when the engine reports state 3 and given up when
 * it stops.
 */
package com.quavivik.ralnotor.audiocomponent.core.impl

import android.content.Context
import android.util.Log

import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineType
import com.quavivik.ralnotor.audiocomponent.core.interfaces.IAudioPlayer
import com.quavivik.ralnotor.audiocomponent.core.listener.AudioPlayListener
import com.quavivik.ralnotor.audiocomponent.utils.AudioUtils

class AudioPlayerImpl
/**
 * 创建每一个音频引擎时 必须绑定 音频组件的生命周期
 * 否则 音频组件销毁时，要在页面销毁的方法里面手动销毁
 *
 * @param context
 */
(context: Context) : WrapperAudioComponent(context, AudioEngineType.PLAYER), IAudioPlayer {
    // Tag used for this class's log output.
    private val TAG = AudioPlayerImpl::class.java.simpleName

    /**
     * 1，播放前 通知音频组件 不可录音
     * 2，播放音频
     *
     * @param context
     * @param sourceFilePath
     * @param audioPlayListener
     */
    override fun play(context: Context, sourceFilePath: String, audioPlayListener: AudioPlayListener?) {
        Log.d(TAG, "play context: $context, sourceFile: $sourceFilePath")
        // The permission hook is optional; when none is registered, playback goes ahead without
        // any notification.
        if (AudioEngineManager.mIAudioChannelPermission != null) {
            AudioEngineManager.mIAudioChannelPermission!!.willPlayAudio(context)
        }
        // Each play replaces mAudioComponent with a new engine, so the callback object below is
        // tied to that engine only.
        buildNewAudioComponent(context, AudioEngineType.PLAYER)

        // If createAudioEngine returned null, both calls are skipped and audioPlayListener never
        // receives a callback.
        mAudioComponent?.setSourceFile(sourceFilePath)
        mAudioComponent?.play(object : com.quavivik.ralnotor.audio.AudioPlayListener {
            override fun onDuration(duration: Long) {
                audioPlayListener?.onDuration(duration)
            }

            override fun onComplete() {
                // The engine reference is cleared before the caller hears onComplete, so a
                // listener that calls isPlaying or getAudioKey already sees the reset defaults.
                resetAllByNativeStop(context,
                        "AudioPlayerImpl play onComplete")
                audioPlayListener?.onComplete()
            }

            override fun onState(state: Int) {
                // 4：播放停止
                if (state == 4) {
                    // For state 4 the engine is dropped and focus is given up before the caller's
                    // onState runs.
                    resetAllByNativeStop(context, "AudioPlayerImpl play stop")
                    AudioEngineManager.requestAudioFocus(false)
                }
                // 3：开始播放，申请音频焦点
                if (state == 3) {
                    AudioEngineManager.requestAudioFocus(true)
                }
                // Every state, including 3 and 4, is forwarded after the internal handling above.
                audioPlayListener?.onState(state)
            }

            override fun onError(state: Int, message: String) {
                resetAllByNativeStop(context,
                        "AudioPlayerImpl play error state: $state, message: $message")
                // The listener is told about the error before the source file is deleted for code
                // 4098, so the file still exists while onError runs.
                audioPlayListener?.onError(state, message)
                // 错误码 4098 时删除源文件
                if (state == 4098) {
                    AudioUtils.fileDelete(sourceFilePath)
                }
            }
        })
    }


    /**
     * 停止播放
     */
    override fun stop() {
        Log.d(TAG, "stop")
        // This only asks the engine to stop; mAudioComponent is cleared later, when the engine
        // reports state 4 through the play callback.
        mAudioComponent?.stopPlay()
    }

    override fun isPlaying(context: Context): Boolean {
        // A missing engine, either never built or dropped after a terminal callback, reads as not
        // playing.
        return mAudioComponent?.isPlaying ?: false
    }

    override fun getDuration(): Long {
        // Returns 0 when there is no current engine.
        return mAudioComponent?.playDuration ?: 0
    }

    override fun getAudioKey(context: Context): String {
        // Returns the current engine's source path, or an empty string when the engine or its
        // sourceFile is null.
        mAudioComponent?.sourceFile?.let {
            return it
        }
        return ""
    }

    override fun reset() {
        // Resets the engine but keeps the reference, unlike resetAllByNativeStop, which drops it.
        mAudioComponent?.reset()
    }

    override fun isInitialized(): Boolean {
        // False after any terminal callback or release, until play builds a new engine.
        return mAudioComponent != null
    }
}
