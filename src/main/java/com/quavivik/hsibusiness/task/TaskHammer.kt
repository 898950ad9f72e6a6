/*
 * Forwards every task call to the ITask most recently injected. Before inject is called, or after
 * inject(null), each call does nothing and the callback is never invoked.
 */
package com.quavivik.hsibusiness.task

object TaskHammer:ITask {
    private var mTaskImpl:ITask?=null

    fun inject(taskManager: ITask?){
        this.mTaskImpl=taskManager
    }

    override fun doTop(taskId: String) {
        mTaskImpl?.doTop(taskId)
    }

    override fun doCancelTop(taskId: String) {
        mTaskImpl?.doCancelTop(taskId)
    }

    override fun getSearchConfig(callback: TaskCallback<SearchConfig>?) {
        mTaskImpl?.getSearchConfig(callback)
    }




}
