package com.quavivik.ralnotor.bridge.service.record

import com.quavivik.ralnotor.bridge.service.record.listener.StudyRecordListener

/**
 * 更新听课记录服务
 */
interface CCStudyRecordService<T> {

    /**
     * 注册一个更新听课记录的监听。
     */
    public fun registerStudyRecordListener(batchId: Long, listener: StudyRecordListener<T>)
    /**
     * 解除注册一个更新听课记录的监听。
     */
    public fun unRegisterStudyRecordListener(batchId: Long)

    /**
     * 外部上报学习记录给宿主。回调中返回是否成功。
     */
    public fun addStudyRecord(record: T, callBack: ((isSuccess:Boolean) -> Unit)?)
}
