/*
 * Forwards every oral-evaluation call, including listener registration, to the implementation set
 * by inject. Because the field is lateinit, any call before inject throws
 * UninitializedPropertyAccessException. A later inject replaces the target, and listeners
 * registered on the old target stay with it.
 */
package com.quavivik.hsibusiness.oraleval

import android.app.Activity

object HSOralEvalHammer : IHSOralEval {

    lateinit var mHSOralEvalImpl: IHSOralEval

    fun inject(impl: IHSOralEval) {
        mHSOralEvalImpl = impl
    }

    override fun startScore(activity: Activity, audioPath: String, sample: String) {
        mHSOralEvalImpl.startScore(activity, audioPath, sample)
    }

    override fun stopScore() {
        mHSOralEvalImpl.stopScore()
    }

    override fun cancelScore() {
        mHSOralEvalImpl.cancelScore()
    }

    override fun clearAllListener() {
        mHSOralEvalImpl.clearAllListener()
    }

    override fun registerListener(listener: IHSOralAppraisalListener?) {
        mHSOralEvalImpl.registerListener(listener)
    }

    override fun unRegisterListener(listener: IHSOralAppraisalListener?) {
        mHSOralEvalImpl.unRegisterListener(listener)
    }

}
