/*
 * Forwards timing calls to the ITimer set by inject, and a later inject replaces it. The field is
 * lateinit, so any call made before inject throws UninitializedPropertyAccessException.
 */
package com.quavivik.hsibusiness.timer

object HSTimeHammer : ITimer {

    private lateinit var mTimer: ITimer

    fun inject(timer: ITimer) {
        mTimer = timer
    }

    override fun startTiming(taskID: String?, subtaskID: String?) {
        mTimer.startTiming(taskID, subtaskID)
    }

    override fun endTiming(taskID: String?, subtaskID: String?) {
        mTimer.endTiming(taskID, subtaskID)
    }


    override fun getTodayStudyDuration(): Long {
        return mTimer.getTodayStudyDuration()
    }
}
