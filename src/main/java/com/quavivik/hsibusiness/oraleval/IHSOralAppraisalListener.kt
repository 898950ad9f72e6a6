package com.quavivik.hsibusiness.oraleval

import com.quavivik.hsibusiness.oraleval.model.OralError
import com.quavivik.hsibusiness.oraleval.model.RecognizeSentence

/**
 * Every callback carries a nullable audioID, and the payloads may also be null, so handle both.
 */
interface IHSOralAppraisalListener{
    /**
     * 音量改变回调
     *
     * @param volume 音量大小
     */
    fun onVolume(audioID: String?,volume: Int)
    /**
     * 评测取消回调
     */
    fun onCancel(audioID: String?)

    /**
     * 评测错误回调
     *
     * @param error 错误
     */
    fun onError(audioID: String?,error: OralError?)
    /**
     * 评测结果回调
     *
     * @param recognizeSentence 结果
     */
    fun onResult(audioID: String?,recognizeSentence: RecognizeSentence?)
}
