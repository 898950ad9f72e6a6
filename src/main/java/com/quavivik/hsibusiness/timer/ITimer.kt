/*
 * Starts and ends timing for a task and optional subtask, and reports today's study duration.
 */
package com.quavivik.hsibusiness.timer

interface ITimer {
    fun startTiming(taskID:String?, subtaskID:String?)
    fun endTiming(taskID:String?, subtaskID:String?)
    /**
     * 获取今天的学习时长
     */
    fun getTodayStudyDuration():Long
}
