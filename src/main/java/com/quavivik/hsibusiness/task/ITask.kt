/*
 * Pins or unpins a task by id, and delivers search config through a callback.
 */
package com.quavivik.hsibusiness.task

interface ITask {
    fun doTop(taskId: String)

    fun doCancelTop(taskId: String)

    fun getSearchConfig(callback: TaskCallback<SearchConfig>?)
}
