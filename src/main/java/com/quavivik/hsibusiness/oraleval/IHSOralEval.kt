package com.quavivik.hsibusiness.oraleval

import android.app.Activity

import com.quavivik.hsinterface.base.IListenerManager

/**
 * Listener registration comes from IListenerManager, and HSOralEvalHammer forwards it unchanged.
 */
interface IHSOralEval:IListenerManager<IHSOralAppraisalListener>{
    /**
     * 开始语音评测
     *
     * @param audioPath    保存音频路径
     * @param sample 评测文本
     */
    fun startScore(activity: Activity, audioPath: String, sample: String)

    /**
     * 结束语音评测
     */
    fun stopScore()
    /**
     * 取消语音评测
     */
    fun cancelScore()
}
