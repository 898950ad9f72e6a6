/*
 * Records audio to a file through the current AudioComponent and passes its callbacks on to the
 * caller's listener. Each startRecord builds a fresh record engine, sets the output path and
 * starts recording. State 2 gives up focus and drops the engine, state 3 requests focus, and any
 * error also drops the engine. Start and stop both return this object, so calls can be chained.
 */
package com.quavivik.ralnotor.audiocomponent.core.impl

import android.content.Context

import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineType
import com.quavivik.ralnotor.audiocomponent.core.interfaces.IAudioRecord
import com.quavivik.ralnotor.audiocomponent.core.listener.AudioRecordListener

class AudioRecordImpl
/**
 * 创建每一个音频引擎时 必须绑定 音频组件的生命周期
 * 否则 音频组件销毁时，要在页面销毁的方法里面手动销毁
 *
 * @param context
 */
(context: Context/*对没有Lifecycle的context,请将组件手动成对销毁*/)
    : WrapperAudioComponent(context, AudioEngineType.RECORD), IAudioRecord {

    /**
     * 开始录音
     * 1，设置输出文件
     * 2，开始录音
     *
     * @param context
     */
    override fun startRecord(context: Context, outputFilePath: String, audioRecordListener: AudioRecordListener?): IAudioRecord {
        // Replaces the engine built in the constructor or by an earlier start.
        buildNewAudioComponent(context, AudioEngineType.RECORD)
        mAudioComponent?.setOutputFile(outputFilePath)
        // If no engine was created, nothing is recorded and no callback arrives, but this is still
        // returned.
        mAudioComponent?.record(object : com.quavivik.ralnotor.audio.AudioRecordListener {
            override fun onDuration(duration: Long) {
                audioRecordListener?.onDuration(duration)
            }

            override fun onAmplitude(amplitude: Int) {
                audioRecordListener?.onAmplitude(amplitude)
            }

            override fun onState(state: Int) {
                // 2：录音停止
                if (state == 2) {
                    // Focus is released and the engine dropped before the caller's onState sees
                    // state 2.
                    AudioEngineManager.requestAudioFocus(false)
                    resetAllByNativeStop(context, "AudioRecordImpl stop record")
                }
                // 3：申请音频焦点
                if (state == 3) {
                    AudioEngineManager.requestAudioFocus(true)
                }
                // Every state is forwarded after the internal handling.
                audioRecordListener?.onState(state)
            }

            override fun onError(state: Int, message: String) {
                // The engine is cleared before the caller hears about the error; the output file
                // is left as it is.
                resetAllByNativeStop(context, "AudioRecordImpl record error")
                audioRecordListener?.onError(state, message)
            }
        })

        // Returning this allows chaining, for example startRecord(...).stopRecord().
        return this
    }

    /**
     * 停止录音
     *
     * @return
     */
    override fun stopRecord(): IAudioRecord {
        // This only asks the engine to stop; the reference is cleared when state 2 arrives.
        mAudioComponent?.stopRecord()
        return this
    }

    override fun reset() {
        // Resets the engine while keeping the reference.
        mAudioComponent?.reset()
    }

    override fun isInitialized(): Boolean {
        // False once a stop or error has dropped the engine, until startRecord builds another.
        return mAudioComponent != null
    }
}
